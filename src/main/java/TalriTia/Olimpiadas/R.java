package TalriTia.Olimpiadas;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class raw {
        public static final int bang=0x7f030000;
        public static final int espadas=0x7f030001;
        public static final int m12=0x7f030002;
        public static final int splash=0x7f030003;
        public static final int thud=0x7f030004;
        public static final int whistle=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
