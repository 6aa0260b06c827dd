package io.qonversion.nocodes;

public final class R {

    public static final class anim {
        public static int nc_fade_in = 2130772021;
        public static int nc_fade_out = 2130772022;
        public static int nc_slide_in_from_bottom = 2130772023;
        public static int nc_slide_in_from_left = 2130772024;
        public static int nc_slide_out_to_bottom = 2130772025;
        public static int nc_slide_out_to_left = 2130772026;

        private anim() {
        }
    }

    public static final class color {
        public static int ncGray = 2131100716;

        private color() {
        }
    }

    public static final class id {
        public static int fragment_container_view = 2131362782;
        public static int loadingViewContainer = 2131362845;
        public static int progressBar = 2131363035;
        public static int progressBarLayout = 2131363036;
        public static int screen = 2131363071;
        public static int webView = 2131363225;

        private id() {
        }
    }

    public static final class layout {
        public static int nc_activity_screen = 2131558717;
        public static int nc_fragment_screen = 2131558718;
        public static int nc_progress_bar = 2131558719;

        private layout() {
        }
    }

    public static final class style {
        public static int NCProgressBarStyleGray = 2132017512;

        private style() {
        }
    }

    private R() {
    }
}
