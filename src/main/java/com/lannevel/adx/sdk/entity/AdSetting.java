/*
 * Parses the settings JSON once into a tree: AdSetting holds Data, Data holds As, and As holds the
 * global values plus lists of slot configs (Wf), moving configs, replacement ids and reward slot
 * ids. At each level a missing object becomes an empty one and a missing array becomes an empty
 * list, so list getters never return null; Brc and Fder are the exceptions and stay null when
 * absent. The scalar keys of As and Wf stay in their JSON and are read on demand through getValue
 * and getSlotId, so a new server key needs no change to parsing.
 */
package com.lannevel.adx.sdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The adx settings as the ad server sends them: {"data":{"as":{...}}}. Keys are short names; a
 * missing slot id is -1 (not configured), a missing count or switch is 0 or false.
 */
public class AdSetting {
    private final Data data;

    private AdSetting(JSONObject json) {
        JSONObject d = json.optJSONObject("data");
        // A missing or non-object "data" gives an empty Data, so every lookup falls back to its
        // default.
        data = new Data(d == null ? new JSONObject() : d);
    }

    /** Parses the settings JSON; throws on text that is not a JSON object. */
    public static AdSetting parse(String json) throws org.json.JSONException {
        // Nested reads use opt methods, which fall back to defaults instead of throwing
        // JSONException.
        return new AdSetting(new JSONObject(json));
    }

    /** Settings with nothing configured. */
    public static AdSetting empty() {
        // AdxManager starts from this, so its answers are all the not-configured defaults.
        return new AdSetting(new JSONObject());
    }

    public Data getData() {
        return data;
    }

    /**
     * Shared by Fder and DropReplaceID for their string lists.
     */
    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        // A null array, which opt methods return for a missing key, gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static class Data {
        private final As as;

        Data(JSONObject json) {
            // A missing "as" gives an empty As, whose lists are empty and whose lookups return
            // defaults.
            JSONObject a = json.optJSONObject("as");
            as = new As(a == null ? new JSONObject() : a);
        }

        public As getAs() {
            return as;
        }

        public static class As {
            /**
             * Kept whole so getValue and getSlotId can read any key after parsing.
             */
            private final JSONObject json;
            private final List<Wf> wf = new ArrayList<>();
            private final Brc brc;
            private final List<MovingList> movingList = new ArrayList<>();
            private final List<DropReplaceID> drid = new ArrayList<>();
            private final List<Long> sidb = new ArrayList<>();

            As(JSONObject json) {
                this.json = json;
                JSONArray array = json.optJSONArray("wf");
                for (int i = 0; array != null && i < array.length(); i++) {
                    // Every entry must be a JSON object: for any other entry optJSONObject returns
                    // null and the Wf constructor throws NullPointerException.
                    wf.add(new Wf(array.optJSONObject(i)));
                }
                JSONObject b = json.optJSONObject("brc");
                // Left null when absent, so getBrc, and through it
                // AdxManager.getBiddingRequestControl, can return null.
                brc = b == null ? null : new Brc(b);
                array = json.optJSONArray("ml");
                for (int i = 0; array != null && i < array.length(); i++) {
                    movingList.add(new MovingList(array.optJSONObject(i)));
                }
                array = json.optJSONArray("drid");
                for (int i = 0; array != null && i < array.length(); i++) {
                    drid.add(new DropReplaceID(array.optJSONObject(i)));
                }
                array = json.optJSONArray("sidb");
                for (int i = 0; array != null && i < array.length(); i++) {
                    // optLong returns 0 for an entry that is not a number, so such an entry
                    // becomes slot id 0.
                    sidb.add(array.optLong(i));
                }
            }

            /** A global number or switch by its key (a switch is 1 or true). */
            public double getValue(String key) {
                Object value = json.opt(key);
                if (value instanceof Boolean) {
                    // A boolean reads as 1 or 0; otherwise optDouble converts a number or a
                    // numeric string, so "3" gives 3.0, and returns 0 for a missing key or text
                    // such as "x".
                    return (Boolean) value ? 1 : 0;
                }
                return json.optDouble(key, 0);
            }

            /** A special slot id by its key, -1 when not configured. */
            public long getSlotId(String key) {
                // optLong truncates a fraction, so 12.9 gives 12, and returns -1 for a missing key
                // or a non-numeric value.
                return json.optLong(key, -1);
            }

            /** The waterfall config of a slot, or null. */
            public Wf getWf(long slotId) {
                for (Wf item : wf) {
                    // A linear scan where the first match wins, so of two entries with the same
                    // sid the later one is never found.
                    if (item.sid == slotId) {
                        return item;
                    }
                }
                return null;
            }

            public Brc getBrc() {
                return brc;
            }

            public List<MovingList> getMovingList() {
                return movingList;
            }

            public List<DropReplaceID> getDrid() {
                return drid;
            }

            public List<Long> getSidb() {
                return sidb;
            }

            /** One slot's config: its waterfall, bidding and direct sources and its numbers. */
            public static class Wf {
                private final JSONObject json;
                private final long sid;
                private final List<So> so = new ArrayList<>();
                private final List<So> ads = new ArrayList<>();
                private final List<Bso> bso;
                private final List<Bso> nbso;
                private final List<Bso> dso;
                private final List<FdWf> fdwf = new ArrayList<>();

                Wf(JSONObject json) {
                    this.json = json;
                    // -1 when absent, the same value AdxManager returns for unconfigured special
                    // slots, so getWf(-1) finds such an entry.
                    sid = json.optLong("sid", -1);
                    JSONArray array = json.optJSONArray("so");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        so.add(new So(array.optJSONObject(i)));
                    }
                    // Waterfall entries are kept in descending cpm order.
                    Collections.sort(so, (a, b) -> Double.compare(b.cpmValue(), a.cpmValue()));
                    array = json.optJSONArray("ads");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // ads keeps its server order, unsorted, and is the list AdxManager picks
                        // from at random.
                        ads.add(new So(array.optJSONObject(i)));
                    }
                    // bso, nbso and dso share the Bso shape and are parsed the same way; each is
                    // an empty list when its key is missing.
                    bso = bsoList(json.optJSONArray("bso"));
                    nbso = bsoList(json.optJSONArray("nbso"));
                    dso = bsoList(json.optJSONArray("dso"));
                    array = json.optJSONArray("fdwf");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        fdwf.add(new FdWf(array.optJSONObject(i)));
                    }
                }

                private static List<Bso> bsoList(JSONArray array) {
                    List<Bso> list = new ArrayList<>();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        list.add(new Bso(array.optJSONObject(i)));
                    }
                    return list;
                }

                /** A number or switch of this slot by its key (a switch is 1 or true). */
                public double getValue(String key) {
                    // Follows the same rules as As.getValue, but reads from this slot's own
                    // object.
                    Object value = json.opt(key);
                    if (value instanceof Boolean) {
                        return (Boolean) value ? 1 : 0;
                    }
                    return json.optDouble(key, 0);
                }

                public long getSid() {
                    return sid;
                }

                public List<So> getSo() {
                    return so;
                }

                /** The direct (non-waterfall) sources of the slot. */
                public List<So> getAds() {
                    return ads;
                }

                public List<Bso> getBso() {
                    return bso;
                }

                public List<Bso> getNbso() {
                    return nbso;
                }

                public List<Bso> getDso() {
                    return dso;
                }

                public List<FdWf> getFdwf() {
                    return fdwf;
                }

                /** A waterfall entry: one network unit with its price. */
                public static class So {
                    private final String id;
                    private final String si;
                    private final String pi;
                    private final int pos;
                    private final long vt;
                    private final String cpm;
                    private final String rpm;
                    private final String vat;
                    private final int st;

                    So(JSONObject json) {
                        // A missing id falls back to "tt", a missing cpm to "0", other missing
                        // strings to "" and missing numbers to 0.
                        id = json.optString("id", "tt");
                        si = json.optString("si");
                        pi = json.optString("pi");
                        pos = json.optInt("pos");
                        vt = json.optLong("vt");
                        // Kept as the server's text; cpmValue converts it only for sorting.
                        cpm = json.optString("cpm", "0");
                        rpm = json.optString("rpm");
                        vat = json.optString("vat");
                        st = json.optInt("st");
                    }

                    double cpmValue() {
                        // An empty or non-numeric cpm sorts as 0 instead of making the parse fail.
                        try {
                            return Double.parseDouble(cpm);
                        } catch (NumberFormatException e) {
                            return 0;
                        }
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public String getPi() {
                        return pi;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public String getRpm() {
                        return rpm;
                    }

                    public String getVat() {
                        return vat;
                    }

                    public int getSt() {
                        return st;
                    }
                }

                /** A bidding or parallel source. */
                public static class Bso {
                    private final String id;
                    private final String si;
                    private final long vt;
                    private final String vat;

                    Bso(JSONObject json) {
                        // Reads only these four keys; any price fields in a Bso entry are not
                        // kept.
                        id = json.optString("id", "tt");
                        si = json.optString("si");
                        vt = json.optLong("vt");
                        vat = json.optString("vat");
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getVat() {
                        return vat;
                    }
                }

                /** Feed bidding config of one network, with its error filter. */
                public static class FdWf {
                    private final String id;
                    private final Fder fder;

                    FdWf(JSONObject json) {
                        id = json.optString("id");
                        JSONObject f = json.optJSONObject("fder");
                        // Null when absent, and AdxManager.getFeedError passes that null on to its
                        // caller.
                        fder = f == null ? null : new Fder(f);
                    }

                    public String getId() {
                        return id;
                    }

                    public Fder getFder() {
                        return fder;
                    }

                    /** The error codes and message fragments that mark a feed unit as failing. */
                    public static class Fder {
                        private final List<String> er_cd;
                        private final List<String> er_msg;

                        Fder(JSONObject json) {
                            // er_cd and er_msg each become an empty list when their key is
                            // missing.
                            er_cd = strings(json.optJSONArray("er_cd"));
                            er_msg = strings(json.optJSONArray("er_msg"));
                        }

                        public List<String> getEr_cd() {
                            return er_cd;
                        }

                        public List<String> getEr_msg() {
                            return er_msg;
                        }
                    }
                }
            }

            /** Bidding request control: timer bounds in seconds, rounds and the bidding slot. */
            public static class Brc {
                private final int bbt;
                private final int bst;
                private final int brt;
                private final int bmc;
                private final long sid;

                Brc(JSONObject json) {
                    // Missing timer bounds and rounds read as 0, so callers see 0 rather than an
                    // error for a partial "brc".
                    bbt = json.optInt("bbt");
                    bst = json.optInt("bst");
                    brt = json.optInt("brt");
                    bmc = json.optInt("bmc");
                    sid = json.optLong("sid", -1);
                }

                public int getBbt() {
                    return bbt;
                }

                public int getBst() {
                    return bst;
                }

                public int getBrt() {
                    return brt;
                }

                public int getBmc() {
                    return bmc;
                }

                public long getSid() {
                    return sid;
                }
            }

            /** A re-weighted ("moving") network config with its own per-slot waterfalls. */
            public static class MovingList {
                private final boolean ismove;
                private final String id;
                private final int rty;
                private final List<Wf> wf = new ArrayList<>();

                MovingList(JSONObject json) {
                    // optBoolean returns false when "ismove" is absent.
                    ismove = json.optBoolean("ismove");
                    id = json.optString("id");
                    rty = json.optInt("rty");
                    JSONArray array = json.optJSONArray("wf");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // Each entry is parsed as a full Wf, so its waterfall is sorted by cpm
                        // just like a top-level slot.
                        wf.add(new Wf(array.optJSONObject(i)));
                    }
                }

                public boolean isIsmove() {
                    return ismove;
                }

                public String getId() {
                    return id;
                }

                public int getRty() {
                    return rty;
                }

                public List<Wf> getWf() {
                    return wf;
                }
            }

            /** Replacement unit ids for a unit (id) that keeps failing. */
            public static class DropReplaceID {
                private final String id;
                private final int dpCnt;
                private final List<String> sil;
                private final String si;

                DropReplaceID(JSONObject json) {
                    id = json.optString("id");
                    dpCnt = json.optInt("dpCnt");
                    // A missing "sil" gives an empty list, and a missing "si" gives "".
                    sil = strings(json.optJSONArray("sil"));
                    si = json.optString("si");
                }

                public String getId() {
                    return id;
                }

                public int getDpCnt() {
                    return dpCnt;
                }

                public List<String> getSil() {
                    return sil;
                }

                public String getSi() {
                    return si;
                }
            }
        }
    }
}
