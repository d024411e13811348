package com.qualarel.unity;

public final class R
{
	private R() {}

	public static final class layout
	{
		private layout() {}

		public static int native_share_grid_element = 0x7f0a00f7;
		public static int native_share_grid_view = 0x7f0a00f8;
		public static int native_share_custom_dialog_holder = 0x7f0a00f6;
	}
	
	public static final class id
	{
		private id() {}

		public static int native_share_app_icon = 0x7f08034b;
		public static int native_share_app_name = 0x7f08034c;
		public static int native_share_grid_view_holder = 0x7f08034d;
	}
	
	public static final class style
	{
		private style() {}

		public static int Theme_NativeShareTransparent = 0x7f0e0127;
	}
}
