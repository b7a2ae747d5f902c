/*
 * Shows the full text of one Smgz record passed in the launching Intent. onCreate reads the record
 * and its id. MyTask then fetches the record's HTML page off the UI thread with Jsoup, and
 * getHtmlText builds a header plus the page text. onPostExecute puts the result in the TextView
 * and dismisses the progress dialog.
 */
package net.brinoza.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import net.brinoza.pojo.Smgz;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 显示一条市民关注的详细内容
 */
public class ListViewInfoActivity extends Activity {
	private TextView textView;
	private Smgz pojo;
	private String text;
	private String id;// 得到市民关注的id号，通过ListViewActivity传来的Intent得到
	private ProgressDialog progressDialog;// 转轮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listinfo);

		// 实例化TextView，用于显示
		textView = findViewById(R.id.listViewInfo);

		// 获取Intent的Extra
		Intent intent = getIntent();
		// Reads the SmgzPojo extra that ListViewActivity puts in; starting this activity without
		// it fails here.
		pojo = (Smgz) intent.getExtras().get("SmgzPojo");
		id = pojo.getId();

		// 在UI线程上启动异步任务
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 执行任务
				new MyTask().execute((Object[]) null);
			}
		});
	}

	/**
	 * 接收id 连接http，找到id对应的市民信息正文，返回正文
	 * 
	 * @param id
	 *            市民关注的id号
	 * 
	 * @return 正文，出错时为null
	 */
	private String getHtmlText(String id) {
		try {

			StringBuilder sb = new StringBuilder();

			// The page address is the id placed between a fixed prefix and .html.
			String urlStr = "http://www.citymail.example/citymail/sy/guanzhu/userobject1ai" + id + ".html";
			// Jsoup.connect(url).get():以url为地址获得一个document,相当于dom节点 ;.select("")截取你要的内容
			Elements divs = Jsoup.connect(urlStr).get().select("div[align=left]");
			Elements ps = divs.select("p");
			// Throws if no div matched, and the catch turns that into a null result.
			Element firstDiv = divs.get(0);

			sb.append(pojo.getName() + "\n");
			sb.append(pojo.getCreateDate() + "\n");
			sb.append("来自" + pojo.getFrom() + "\n\n\n");
			sb.append(firstDiv.ownText() + "\n\n\n\n");
			// Leaves out the last two paragraphs: with 5 p elements, indexes 0 to 2 are appended;
			// with fewer than 3, none are.
			for (int i = 0; i < ps.size() - 2; i++) {
				Element e = ps.get(i);
				sb.append(e.text() + "\n\n");
			}

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
	}

	/** 用于异步操作的类 */
	class MyTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			text = getHtmlText(id);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A failed fetch passes null here.
			textView.setText(text);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ListViewInfoActivity.this, "", "数据加载中");
		}

	}
}
