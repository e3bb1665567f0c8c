package com.example.demo_cloud_tagview;

public final class R {
	public static final class attr {
		public static final int lineMargin = 0x7f010122;
		public static final int tagMargin = 0x7f010123;
		public static final int textPaddingLeft = 0x7f010124;
		public static final int textPaddingRight = 0x7f010125;
		public static final int textPaddingTop = 0x7f010126;
		public static final int textPaddingBottom = 0x7f010127;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020094;
	}

	public static final class id {
		public static final int tv_tag_item_contain = 0x7f0d013c;
		public static final int tv_tag_item_delete = 0x7f0d013d;
	}

	public static final class layout {
		public static final int tagview_item = 0x7f04006a;
	}

	public static final class styleable {
		public static final int[] TagView = { 0x7f010122, 0x7f010123,
				0x7f010124, 0x7f010125, 0x7f010126, 0x7f010127 };
		public static final int TagView_lineMargin = 0;
		public static final int TagView_tagMargin = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.example.demo_cloud_tagview.R.attr#textPaddingLeft}
		 * attribute's value can be found in the {@link #TagView} array.
		 * 
		 * 
		 * @attr name com.example.demo_cloud_tagview:textPaddingLeft
		 */
		public static final int TagView_textPaddingLeft = 2;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.example.demo_cloud_tagview.R.attr#textPaddingRight}
		 * attribute's value can be found in the {@link #TagView} array.
		 * 
		 * 
		 * @attr name com.example.demo_cloud_tagview:textPaddingRight
		 */
		public static final int TagView_textPaddingRight = 3;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.example.demo_cloud_tagview.R.attr#textPaddingTop}
		 * attribute's value can be found in the {@link #TagView} array.
		 * 
		 * 
		 * @attr name com.example.demo_cloud_tagview:textPaddingTop
		 */
		public static final int TagView_textPaddingTop = 4;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link com.example.demo_cloud_tagview.R.attr#textPaddingBottom}
		 * attribute's value can be found in the {@link #TagView} array.
		 * 
		 * 
		 * @attr name com.example.demo_cloud_tagview:textPaddingBottom
		 */
		public static final int TagView_textPaddingBottom = 5;
	}
}
