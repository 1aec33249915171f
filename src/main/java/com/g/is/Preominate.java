package com.g.is;

public class Preominate {
       public static class Domain {
        /**
         * Public and non-final, so any code can replace this host at runtime.
         */
        public static String DOMAIN = "speedbox.example";
    }
}
