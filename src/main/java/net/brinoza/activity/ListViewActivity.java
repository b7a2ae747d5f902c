/*
 * Downloads an XML feed of Smgz records, lists them with alternating row colors, and opens
 * ListViewInfoActivity for the tapped record. onCreate wires the click listener and adapter, then
 * starts MyTask. In MyTask, onPreExecute shows a progress dialog, doInBackground parses the feed
 * into smgzList and builds the clicked flags, and onPostExecute hands smgzList to the adapter and
 * dismisses the dialog. smgzList and isItemClickedList are written on the background thread and
 * read on the UI thread, and both stay null until a load succeeds.
 */
package net.brinoza.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.brinoza.pojo.Smgz;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ListView界面，显示市民关注
 * 
 * @see ListViewInfoActivity
 */
public class ListViewActivity extends Activity {
	private ListView listView;
	private String URL = "http://jxhd.citymail.example/newjxhd/upload/xml/CITYMAIL_SHIMINGUANZHU.xml";// 市民关注的xml页面
	private Smgz pojo;
	/**
	 * Filled only by MyTask; null before the load finishes and after a failed load.
	 */
	List<Smgz> smgzList;// 存放所有的 Smgz对象信息
	List<Smgz> smgzListAdapter = new ArrayList<Smgz>();// 存放用于放到Adapter的Smgz对象，即一个ListView显示了多少个
	MyAdapter listItemAdapter;// 适配器
	private ProgressDialog progressDialog;// 转轮
	int initLen = 6;// 第一页初始的Item的数量
	List<Integer> rowList = new ArrayList<Integer>();// 用于生成item的id
	List<View> viewList = new ArrayList<View>();
	List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	/** 记录是否已经点击过ListItem */
	private List<Boolean> isItemClickedList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		listView = findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// Position indexes both lists because the adapter shows smgzList itself, in order;
				// the flag lets getView keep the marker hidden when this row is rebuilt.
				isItemClickedList.set(position, true);
				ImageView img = view.findViewById(R.id.mylistImageView);
				// Hides the marker on the row already on screen, without waiting for a redraw.
				img.setVisibility(View.INVISIBLE);
				pojo = smgzList.get(position);
				Intent intent = new Intent();
				intent.setClass(ListViewActivity.this, ListViewInfoActivity.class);
				Bundle bundle = new Bundle();
				// ListViewInfoActivity reads the record back under this same key.
				bundle.putSerializable("SmgzPojo", pojo);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Rows are drawn by MyAdapter.getView from its own Smgz list, so the from/to mapping over
		// listItem does not decide what is shown.
		listItemAdapter = new MyAdapter(this, listItem, R.layout.mylist, new String[] { "ItemTitle", "ItemText",
				"ItemLy" },
				new int[] { R.id.ItemTitle, R.id.ItemText, R.id.ItemLy });
		listView.setAdapter(listItemAdapter);

		// 在UI线程上启动异步任务
		runOnUiThread(new Runnable() {
			// onCreate already runs on the UI thread, so the task starts right away, from the
			// thread AsyncTask must be started on.
			@Override
			public void run() {
				// 执行任务
				new MyTask().execute((Object[]) null);
			}
		});
	}

	/**
	 * 用于异步操作的类
	 */
	class MyTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			// 得到Smgz列表
			smgzList = getSmgzData(URL);
			// On failure nothing else is built, so isItemClickedList stays null and the adapter
			// stays empty.
			if (smgzList == null) {
				return null;
			}

			// 初始化ListView数据
			initListData(smgzList.size());

			for (int i = 0; i < smgzList.size(); i++) {
				rowList.add(i);
			}

			// 记录当前ListItem是否已经被点击过的List
			Boolean[] b = new Boolean[smgzList.size()];
			// One false flag per record, index-aligned with smgzList.
			Arrays.fill(b, false);
			isItemClickedList = new ArrayList<Boolean>(Arrays.asList(b));

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// 在UI线程上给适配器设值
			if (smgzList != null) {
				// Until this call the adapter's list is its own empty list, so getCount is 0 and
				// no rows appear.
				listItemAdapter.setList(smgzList);
			}
			listItemAdapter.notifyDataSetChanged();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ListViewActivity.this, "", "数据加载中");
		}

	}

	/**
	 * 接收参数为smgz.xml的url 解析出smgz放到Smgz的List中
	 * 
	 * @param $url
	 *            smgz.xml在服务器上的url地址
	 * @return List<Smgz>| 存放Smgz对象的List | 出错时为null
	 */
	private List<Smgz> getSmgzData(String $url) {
		// Declared outside the try so finally can disconnect even when parsing throws.
		HttpURLConnection connection = null;
		try {
			URL url = new URL($url);// new一个URL
			// 打开链接
			connection = (HttpURLConnection) url.openConnection();
			// 输入流
			InputStream is = connection.getInputStream();
			// 创建dom文档流
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// 新建dom模型
			Document document = docBuilder.parse(is);
			// 找到要解析的标签
			NodeList nodeList = document.getElementsByTagName("Row");
			// 存放Smgz对象的List
			List<Smgz> smgzList = new ArrayList<Smgz>();
			// 循环得到Smgz存放到List中
			for (int i = 0; i < nodeList.getLength(); i++) {
				// Each Row element carries its fields as attributes; a missing one gives null
				// here, and the getNodeValue call below then throws, which discards the whole
				// list.
				NamedNodeMap map = nodeList.item(i).getAttributes();
				Node attrName = map.getNamedItem("AA.NAME");
				Node attrCreateDate = map.getNamedItem("AA.CREATETIME");
				Node attrFrom = map.getNamedItem("AA.USERPROP10");
				Node attrId = map.getNamedItem("AA.IDLEAF");
				String dateSource = attrCreateDate.getNodeValue();
				// Parsing and then formatting normalizes the timestamp to minute precision;
				// DateFormat.parse reads from the start of the text and ignores anything after the
				// minutes, such as seconds.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = dateFormat.parse(dateSource);
				String dateValue = dateFormat.format(date);
				smgzList.add(new Smgz(attrName.getNodeValue(),
						dateValue, attrFrom.getNodeValue(), attrId.getNodeValue()));
			}
			return smgzList;
		} catch (Exception e) {
			// Any network, XML, attribute or date error ends up only in this stack trace and a
			// null result.
			e.printStackTrace();
			return null;
		} finally {
			// 断开链接，同时关闭输入流
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 初始化ListView数据 将smgzList中前len个Smgz对象提取出来放到smgzListAdapter并转化成封装成listItem
	 * 
	 * @param len
	 *            List<smgz>中Smgz对象的个数
	 */
	private void initListData(int len) {
		// Called with the full size, so every record is copied, not just a first page.
		for (int i = 0; i < len; i++) {
			smgzListAdapter.add(smgzList.get(i));
		}
		add2ListItem();
	}

	/**
	 * 将smgzListAdapter里的Smgz对象转为HashMap<String, Object> 并添加到 ListItem中
	 */
	private void add2ListItem() {
		// Converts all of smgzListAdapter on each call, so each record is added to listItem once
		// per call.
		for (int i = 0; i < smgzListAdapter.size(); i++) {
			Smgz smgz = smgzListAdapter.get(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", smgz.getName());
			map.put("ItemText", smgz.getCreateDate());
			map.put("ItemLy", "来自" + smgz.getFrom());
			listItem.add(map);
		}
	}

	/**
	 * 为每个Item得到自定义的R.layout.mylist
	 */
	class MyAdapter extends SimpleAdapter {
		/**
		 * Starts empty rather than null so getCount works before setList.
		 */
		private List<Smgz> list = new ArrayList<Smgz>();

		public MyAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}

		public List<Smgz> getList() {
			return list;
		}

		public void setList(List<Smgz> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// The count comes from this list, not from the maps given to super.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 引入自定义的每行item
			View view = inflate.inflate(R.layout.mylist, null);

			TextView title = view.findViewById(R.id.ItemTitle);
			TextView ly = view.findViewById(R.id.ItemLy);
			TextView text = view.findViewById(R.id.ItemText);
			ImageView img = view.findViewById(R.id.mylistImageView);

			Smgz smgz = list.get(position);
			title.setText(smgz.getName());
			ly.setText(smgz.getFrom());
			text.setText(smgz.getCreateDate());
			// Null until MyTask finishes; after that it has one entry per record, so position is
			// in range.
			if (isItemClickedList != null) {
				if (isItemClickedList.get(position)) {
					img.setVisibility(View.INVISIBLE);
				}
			}

			// 设置奇数偶数有背景色
			int[] bkColor = new int[] {
					Color.GRAY, Color.DKGRAY
			};// 灰色
			// Alternates by position: 0 gets GRAY, 1 DKGRAY, 2 GRAY again.
			view.setBackgroundColor(bkColor[position % 2]);

			viewList.add(view);// 为每个item定义一个view
			return view;
		}

	}
}
