/*
 * Builds BuildingActivity under Robolectric, which creates, starts and resumes it, then checks
 * that its content view is a LinearLayout and that it has shown the under-construction toast.
 */
package net.brinoza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuildingActivityTest {

	@Test
	public void showsLayoutAndToast() {
		BuildingActivity activity = Robolectric.buildActivity(BuildingActivity.class).setup().get();
		assertTrue(shadowOf(activity).getContentView() instanceof LinearLayout);
		// getTextOfLatestToast reads the last toast shown, so this passes only if the toast is
		// raised during setup().
		assertEquals("该功能正在建设中...", ShadowToast.getTextOfLatestToast());
	}
}
