package com.itheima.wheelpicker;

public final class R {
    public static final class attr {
        /**
         * Item text color.
         */
        public static final int wheel_item_text_color = 0x7f010245;
        /**
         * Item text size.
         */
        public static final int wheel_item_text_size = 0x7f010244;
        /**
         * Wheel data.
         */
        public static final int wheel_data = 0x7f010242;
        /**
         * Curved wheel.
         */
        public static final int wheel_curved = 0x7f010253;
        /**
         * Wheel item align.
         */
        public static final int wheel_item_align = 0x7f010254;
        /**
         * Atmospheric.
         */
        public static final int wheel_atmospheric = 0x7f010252;
        /**
         * Count visible items.
         */
        public static final int wheel_visible_item_count = 0x7f01024a;
        /**
         * Maximum text length.
         */
        public static final int wheel_maximum_width_text = 0x7f010248;
        /**
         * Set same width for all items.
         */
        public static final int wheel_same_width = 0x7f010247;
        /**
         * Curtain colors.
         */
        public static final int wheel_curtain_color = 0x7f010251;
        /**
         * Indicator size.
         */
        public static final int wheel_indicator_size = 0x7f01024f;
        /**
         * Color of indicators.
         */
        public static final int wheel_indicator_color = 0x7f01024e;
        /**
         * Color of selected item.
         */
        public static final int wheel_selected_item_text_color = 0x7f010246;
        /**
         * Position of Maximum text.
         */
        public static final int wheel_maximum_width_text_position = 0x7f010249;
        /**
         * Space between lines.
         */
        public static final int wheel_item_space = 0x7f01024b;
        /**
         * Is cycle.
         */
        public static final int wheel_cyclic = 0x7f01024c;
        /**
         * Position of selected item.
         */
        public static final int wheel_selected_item_position = 0x7f010243;
        /**
         * Visibility of indicator.
         */
        public static final int wheel_indicator = 0x7f01024d;
        /**
         * Visibility of curtain.
         */
        public static final int wheel_curtain = 0x7f010250;
    }
    public static final class id {
        public static final int wheel_date_picker_month = 0x7f10021a;
        public static final int wheel_date_picker_day = 0x7f10021c;
        /**
         * Gravity helpers.
         */
        public static final int center = 0x7f100056;
        public static final int wheel_date_picker_day_tv = 0x7f10021d;
        public static final int wheel_date_picker_year_tv = 0x7f100219;
        public static final int wheel_date_picker_month_tv = 0x7f10021b;
        public static final int wheel_date_picker_year = 0x7f100218;
        public static final int left = 0x7f10005b;
        public static final int right = 0x7f10005c;
    }
    public static final class dimen {
        public static final int WheelIndicatorSize = 0x7f0a001d;
        public static final int WheelItemTextSize = 0x7f0a001f;
        public static final int WheelItemSpace = 0x7f0a001e;
        public static final int WheelMargins = 0x7f0a0020;
    }
    public static final class array {
        public static final int WheelArrayDefault = 0x7f0f0000;
        public static final int WheelArrayWeek = 0x7f0f0001;
    }
    public static final class layout {
        public static final int view_wheel_date_picker = 0x7f0400f1;
    }
    public static final class string {
        public static final int Year = 0x7f09001a;
        public static final int Month = 0x7f090019;
        public static final int Day = 0x7f090018;
    }
    public static final class styleable {
        public static final int WheelPicker_wheel_curtain = 0x0000000e;
        public static final int WheelPicker_wheel_data = 0x00000000;
        public static final int WheelPicker_wheel_same_width = 0x00000005;
        public static final int WheelPicker_wheel_item_text_color = 0x00000003;
        public static final int WheelPicker_wheel_cyclic = 0x0000000a;
        public static final int WheelPicker_wheel_atmospheric = 0x00000010;
        public static final int WheelPicker_wheel_indicator_size = 0x0000000d;
        public static final int WheelPicker_wheel_selected_item_position = 0x00000001;
        public static final int WheelPicker_wheel_visible_item_count = 0x00000008;
        public static final int WheelPicker_wheel_selected_item_text_color = 0x00000004;
        public static final int WheelPicker_wheel_curved = 0x00000011;
        public static final int WheelPicker_wheel_item_align = 0x00000012;
        public static final int WheelPicker_wheel_item_text_size = 0x00000002;
        public static final int WheelPicker_wheel_curtain_color = 0x0000000f;
        public static final int WheelPicker_wheel_indicator = 0x0000000b;
        public static final int WheelPicker_wheel_maximum_width_text_position = 0x00000007;
        public static final int WheelPicker_wheel_maximum_width_text = 0x00000006;
        public static final int WheelPicker_wheel_indicator_color = 0x0000000c;
        public static final int WheelPicker_wheel_item_space = 0x00000009;
        public static final int[] WheelPicker = { 0x7f010242, 0x7f010243, 0x7f010244,
        0x7f010245, 0x7f010246, 0x7f010247, 0x7f010248,
        0x7f010249, 0x7f01024a, 0x7f01024b,
        0x7f01024c, 0x7f01024d, 0x7f01024e,
        0x7f01024f, 0x7f010250, 0x7f010251,
        0x7f010252, 0x7f010253, 0x7f010254 };
    }
}
