package com.daltedex.module_idiomhero.crosswords.data;

import java.util.List;

/**
 * One level as stored in levels/level_N.json: {"data":{"conf":{...}}}.
 */
public class LevelDataBean {

    /**
     * Filled by JSON parsing; null when the file has no "data" object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ConfBean conf;

        public ConfBean getConf() {
            return conf;
        }
    }

    /**
     * word[i] belongs at column posx[i], row posy[i] counted from the bottom; answer holds the
     * indexes into word of the blanks to fill.
     */
    public static class ConfBean {
        /**
         * word, posx and posy are parallel and must be the same length. For example, answer [2]
         * makes word.get(2) at (posx.get(2), posy.get(2)) a blank.
         */
        private int id;
        private List<String> idiom;
        private List<String> word;
        private List<Integer> posx;
        private List<Integer> posy;
        private List<Integer> answer;

        public int getId() {
            return id;
        }

        public List<String> getIdiom() {
            return idiom;
        }

        public List<String> getWord() {
            return word;
        }

        public List<Integer> getPosx() {
            return posx;
        }

        public List<Integer> getPosy() {
            return posy;
        }

        public List<Integer> getAnswer() {
            return answer;
        }
    }
}
