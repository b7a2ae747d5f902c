/*
 * Runs ListViewActivity and ListViewInfoActivity under Robolectric, with their HTTP traffic routed
 * to StubSite on a free loopback port. AsyncTasks are held in a paused executor, so load() can
 * assert that the progress dialog is up before it runs the queued work and drains the main looper
 * to deliver the results. The tests then check the list rows, the tap that opens the detail
 * screen, and what appears when the feed or a page cannot be fetched.
 */
package net.brinoza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import net.brinoza.pojo.Smgz;
import net.brinoza.stub.StubSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The list, opening an item and its detail screen, against the stub city mail site in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class CitizenConcernsTest {
	private HttpServer site;
	/**
	 * AsyncTask work queues here until runAll(), so a test can inspect the screen before the
	 * background load has finished.
	 */
	private PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void startSite() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress(); the proxy
		// properties then send the JVM's plain HTTP requests to this server, whatever host they
		// name.
		site = StubSite.start("stubs/site", 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	@After
	public void stopSite() {
		site.stop(0);
	}

	/** Starts the activity, checks the progress dialog and runs its task. */
	private <T extends Activity> T load(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The dialog must already be showing while the task is still queued, since nothing has run
		// yet.
		assertTrue(dialog.isShowing());
		assertEquals("数据加载中", shadowOf(dialog).getMessage());
		executor.runAll();
		// The task's result is posted to the main looper, so without idle() the views would not
		// yet hold the fetched data.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private ListView launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.brinoza.activity");
		assertEquals(ListViewActivity.class.getName(), intent.getComponent().getClassName());
		return load(ListViewActivity.class, intent).findViewById(R.id.listView);
	}

	private static String text(View view, int id) {
		// The cast assumes the id names a TextView; any other view type throws ClassCastException.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsOneRowPerFeedItem() {
		ListView list = launch();
		String[][] rows = { { "路灯不亮", "2011-05-10 14:33", "市政管理处" },
				{ "公交线路调整", "2011-05-09 09:05", "交通局" }, { "小区垃圾清运", "2011-05-08 18:40", "环卫处" } };
		// getChildCount counts only the row views laid out on screen, so this depends on all three
		// rows fitting.
		assertEquals(rows.length, list.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(rows[i][0], text(row, R.id.ItemTitle));
			assertEquals(rows[i][1], text(row, R.id.ItemText));
			assertEquals(rows[i][2], text(row, R.id.ItemLy));
			assertEquals(View.VISIBLE, row.findViewById(R.id.mylistImageView).getVisibility());
			// Rows alternate colours by position: rows 0 and 2 get 0xff888888, row 1 gets
			// 0xff444444.
			assertEquals(i % 2 == 0 ? 0xff888888 : 0xff444444, ((ColorDrawable) row.getBackground()).getColor());
		}
	}

	/** The feed's rows reach the adapter on the UI thread, with the ListView told of them. */
	@Test
	public void adapterChangesOnlyWithNotification() {
		ListView list = Robolectric.buildActivity(ListViewActivity.class).setup().get().findViewById(R.id.listView);
		// Only the background part runs here; the check below requires that the ListView's count
		// still matches its adapter, meaning the adapter has not changed behind its back.
		executor.runAll();
		assertEquals(list.getCount(), list.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getCount());
	}

	@Test
	public void unreachableFeedGivesEmptyList() {
		// With the server stopped before launch, the proxy connection fails, and the list must end
		// up empty rather than crash.
		site.stop(0);
		assertEquals(0, launch().getCount());
	}

	/** Tapping a row hides its unread marker and the detail screen shows the row's item. */
	@Test
	public void tapOpensItemDetail() {
		ListView list = launch();
		View row = list.getChildAt(1);
		// Position 1 and id 1 select the second row.
		list.performItemClick(row, 1, 1);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.mylistImageView).getVisibility());
		// A fresh getView for position 1 shows the hidden marker is kept by the adapter, not only
		// in the recycled row view.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list)
				.findViewById(R.id.mylistImageView).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.mylistImageView).getVisibility());

		// The tap's started Intent is captured rather than launched, so it is handed to load() to
		// build the detail screen.
		Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(ListViewInfoActivity.class.getName(), next.getComponent().getClassName());
		TextView info = load(ListViewInfoActivity.class, next).findViewById(R.id.listViewInfo);
		// The expected text fixes the exact joining of title, date, source and page body with
		// newlines, so any change to those separators breaks this.
		assertEquals("公交线路调整\n2011-05-09 09:05\n来自交通局\n\n\n市民询问线路调整。\n\n\n\n"
				+ "答复：调整将于下月实施。\n\n感谢您的关注。\n\n", info.getText().toString());
	}

	@Test
	public void missingPageGivesNoText() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListViewInfoActivity.class)
				.putExtra("SmgzPojo", new Smgz("无页", "2011-05-10 14:33", "交通局", "404"));
		TextView info = load(ListViewInfoActivity.class, intent).findViewById(R.id.listViewInfo);
		assertEquals("", info.getText().toString());
	}
}
