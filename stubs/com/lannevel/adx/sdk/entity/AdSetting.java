package com.lannevel.adx.sdk.entity;

import java.util.List;

/**
 * Stand-in for the ADX SDK's server settings (the maker's separate SDK, not part of this
 * project): the slots by id, each with its error report rule (ermr) and its waterfall (wf.so),
 * as parsed from the settings JSON.
 */
public class AdSetting {
    public Data data;

    public static class Data {
        public List<As> as;

        public static class As {
            public String id;
            public Ermr ermr;
            public Wf wf;

            public static class Ermr {
                /** Error codes to report. */
                private List<String> er_cd;
                /** Words whose messages are not reported. */
                private List<String> er_ms;

                public List<String> getEr_cd() {
                    return er_cd;
                }

                public List<String> getEr_ms() {
                    return er_ms;
                }
            }

            public static class Wf {
                public List<So> so;

                /** One waterfall entry: network id, its unit id, position, validity (ms), cpm. */
                public static class So {
                    private String id;
                    private String si;
                    private int pos;
                    private long vt;
                    private String cpm;

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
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
                }
            }
        }
    }
}
