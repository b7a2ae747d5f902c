package net.brinoza.activity;

/**
 * 引入资源管理
 * 
 */
public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int building = 0x7f020000;
		public static final int circle_orange = 0x7f020001;
		public static final int dzzd = 0x7f020002;
		public static final int email = 0x7f020003;
		public static final int icon = 0x7f020004;
		public static final int logo = 0x7f020005;
		public static final int smgz = 0x7f020006;
		public static final int smxx = 0x7f020007;
		public static final int weidu = 0x7f020008;
		public static final int weidu_green = 0x7f020009;
		public static final int weidu_red = 0x7f02000a;
		public static final int zfbm = 0x7f02000b;
	}

	public static final class id {

		public static final int ItemImage = 0x7f050001;
		public static final int ItemLy = 0x7f05000d;
		public static final int ItemText = 0x7f05000c;
		public static final int ItemTitle = 0x7f05000b;
		public static final int RelativeLayout01 = 0x7f050009;
		public static final int btn = 0x7f050006;
		public static final int buildingImage = 0x7f050000;
		public static final int gridViewIndex = 0x7f050007;
		public static final int listView = 0x7f050004;
		public static final int listViewInfo = 0x7f050003;
		public static final int mylistImageView = 0x7f05000a;
		public static final int textViewGridIndex = 0x7f050002;
		public static final int textViewMainFoot = 0x7f050008;
		public static final int textViewMainHead = 0x7f050005;
	}

	public static final class layout {
		public static final int building = 0x7f030000;
		public static final int gird_index = 0x7f030001;
		public static final int listinfo = 0x7f030002;
		public static final int listview = 0x7f030003;
		public static final int main = 0x7f030004;
		public static final int mylist = 0x7f030005;
	}

	public static final class string {
		public static final int app_name = 0x7f040001;
		public static final int hello = 0x7f040000;
	}
}
