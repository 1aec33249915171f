package com.g.is;

public class Preominate {
       public static class Domain {
        /**
         * Public and non-final, so any code can replace this host at runtime.
         */
        public static String DOMAIN = "speedbox.example";
    }

    /** The channel set through AppReportEngine.setChannel. */
    public static class Bacteriopurpurin_2 {
        public static String Bacteriopurpurin;
    }
}
