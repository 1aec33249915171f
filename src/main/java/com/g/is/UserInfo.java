/*
 * Pairs queries the host answers with a single failure callback. The nested User is an immutable
 * snapshot whose six fields are final and set only in the constructor. A changed user therefore
 * means a new User returned from getUser.
 */
package com.g.is;

/**
 * What the host app tells the tracking engine about its user, and where it hears of sends that
 * failed. The host implements it and hands it to {@link AppReportEngine.Builder#setUserInfo}.
 */
public interface UserInfo {
    /** The oaid. */
    String getOaid();

    /** The device fingerprint id (sm_id). */
    String getSmId();

    /** The signed-in user, or null. */
    User getUser();

    /**
     * A send failed: the log service's result code and log size, or -1, -1 when the engine could
     * not start and -2, -2 when a log could not be sent at all; debugJson holds the engine's
     * debug values.
     */
    void onSendFailed(int resultCode, int logBytes, String errorMessage, String debugJson);

    /** The user fields sent with each event. */
    class User {
        /**
         * Identity and profile values are kept exactly as passed, with no null or format check.
         */
        private final String userId;
        private final String gender;
        private final String createTime;
        private final String yid;
        private final boolean isTravel;
        private final String age;

        /**
         * Takes the six fields in declaration order. age and createTime are strings, so no parsing
         * or range check happens.
         */
        public User(String userId, String gender, String createTime, String yid, boolean isTravel, String age) {
            this.userId = userId;
            this.gender = gender;
            this.createTime = createTime;
            this.yid = yid;
            this.isTravel = isTravel;
            this.age = age;
        }

        public String getUserId() {
            return userId;
        }

        public String getGender() {
            return gender;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getYid() {
            return yid;
        }

        public boolean getIsTravel() {
            return isTravel;
        }

        public String getAge() {
            return age;
        }
    }
}
