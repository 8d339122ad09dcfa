/*
 * Wraps the mini code data in a result object: the available types as a list of Integer, a use
 * count for the album, and the current type.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * Mini program code types.
 */
public class GoodsMiniCodeBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * The list holds boxed Integer values, while currMiniType is a plain int.
         */
        private List<Integer> miniTypes;
        /**
         * 0 unless set, as is currMiniType.
         */
        private int albumMiniUseCount;
        private int currMiniType;

        public List<Integer> getMiniTypes() {
            return miniTypes;
        }

        public void setMiniTypes(List<Integer> miniTypes) {
            this.miniTypes = miniTypes;
        }

        public int getAlbumMiniUseCount() {
            return albumMiniUseCount;
        }

        public void setAlbumMiniUseCount(int albumMiniUseCount) {
            this.albumMiniUseCount = albumMiniUseCount;
        }

        public int getCurrMiniType() {
            return currMiniType;
        }

        public void setCurrMiniType(int currMiniType) {
            this.currMiniType = currMiniType;
        }
    }
}
