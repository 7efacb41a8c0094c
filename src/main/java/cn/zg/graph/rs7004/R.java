package cn.zg.graph.rs7004;

public final class R {
    public static final class array {
        public static final int effectitem=0x7f040001;
        public static final int times=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int transparent=0x7f050000;
        public static final int white=0x7f050001;
    }
    public static final class drawable {
        public static final int button_to_setting=0x7f020000;
        public static final int button_to_setting_sel=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int img1=0x7f020003;
        public static final int img2=0x7f020004;
        public static final int img3=0x7f020005;
        public static final int rose01=0x7f020006;
        public static final int rose02=0x7f020007;
        public static final int rose03=0x7f020008;
        public static final int set_bi0=0x7f020009;
        public static final int set_bi1=0x7f02000a;
        public static final int set_bi10=0x7f02000b;
        public static final int set_bi11=0x7f02000c;
        public static final int set_bi12=0x7f02000d;
        public static final int set_bi13=0x7f02000e;
        public static final int set_bi14=0x7f02000f;
        public static final int set_bi15=0x7f020010;
        public static final int set_bi16=0x7f020011;
        public static final int set_bi17=0x7f020012;
        public static final int set_bi18=0x7f020013;
        public static final int set_bi19=0x7f020014;
        public static final int set_bi2=0x7f020015;
        public static final int set_bi20=0x7f020016;
        public static final int set_bi21=0x7f020017;
        public static final int set_bi22=0x7f020018;
        public static final int set_bi23=0x7f020019;
        public static final int set_bi24=0x7f02001a;
        public static final int set_bi25=0x7f02001b;
        public static final int set_bi26=0x7f02001c;
        public static final int set_bi27=0x7f02001d;
        public static final int set_bi28=0x7f02001e;
        public static final int set_bi29=0x7f02001f;
        public static final int set_bi3=0x7f020020;
        public static final int set_bi30=0x7f020021;
        public static final int set_bi31=0x7f020022;
        public static final int set_bi32=0x7f020023;
        public static final int set_bi33=0x7f020024;
        public static final int set_bi4=0x7f020025;
        public static final int set_bi5=0x7f020026;
        public static final int set_bi6=0x7f020027;
        public static final int set_bi7=0x7f020028;
        public static final int set_bi8=0x7f020029;
        public static final int set_bi9=0x7f02002a;
        public static final int testshape=0x7f02002b;
    }
    public static final class id {
        public static final int adView01=0x7f080006;
        public static final int ok=0x7f080002;
        public static final int set_04=0x7f080000;
        public static final int show_abslayout=0x7f080005;
        public static final int show_scroll_view=0x7f080004;
        public static final int show_view=0x7f080003;
        public static final int spinner=0x7f080001;
    }
    public static final class layout {
        public static final int drop=0x7f030000;
        public static final int main=0x7f030001;
        public static final int main_setting=0x7f030002;
        public static final int setting=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int description=0x7f060001;
        public static final int dialog_time_effect=0x7f060002;
    }
    public static final class style {
        public static final int setDialog=0x7f070000;
    }
}
