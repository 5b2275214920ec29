package com.norterix.toast;

public final class R {
    public static final class drawable {
        public static final int shape_eroast_bg = 2130837690;
    }

    public static final class color {
        public static final int BlackTransparent = 2131492865;
    }

    public static final class id {
        public static final int mbContainer = 2131558722;
        public static final int mbMessage = 2131558724;
        public static final int toast_linear = 2131558723;
    }

    public static final class layout {
        public static final int etoast = 2130968666;
    }

    public static final class string {
        public static final int app_name = 2131165232;
    }
}
