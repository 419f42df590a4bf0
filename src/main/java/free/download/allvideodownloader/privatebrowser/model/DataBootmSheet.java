/*
 * Groups a list of DataIntterList rows with an int index under one object. Each row bundles an int
 * id, a drawable id and a display name. The outer constructor and setter store the list reference
 * they are given, so later changes to that list show through the holder.
 */
package free.download.allvideodownloader.privatebrowser.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class DataBootmSheet {
    /**
     * Null until the constructor runs. The constructor can also leave it null if it is passed
     * null, so readers should check before iterating.
     */
    public ArrayList<DataIntterList> ArrDataIntterList = null;
    public int inINdex = 0;

    @Keep
    public static class DataIntterList {
        /**
         * These defaults are always overwritten by the only constructor. They matter only if a
         * field is read during construction.
         */
        public int inid = 0;
        public int inDrawableId = 0;
        public String strName = "";

        public DataIntterList(int inid, int inDrawableId, String strName) {
            this.inid = inid;
            this.inDrawableId = inDrawableId;
            this.strName = strName;
        }

        public int getInDrawableId() {
            return this.inDrawableId;
        }

        public int getInid() {
            return this.inid;
        }

        public String getStrName() {
            return this.strName;
        }

        public void setInDrawableId(int inDrawableId) {
            this.inDrawableId = inDrawableId;
        }

        public void setInid(int inid) {
            this.inid = inid;
        }

        public void setStrName(String strName) {
            this.strName = strName;
        }
    }

    /**
     * Stores the caller's list directly rather than a copy, so the caller and this object share
     * one ArrayList.
     */
    public DataBootmSheet(int inINdex, ArrayList<DataIntterList> list) {
        this.inINdex = inINdex;
        this.ArrDataIntterList = list;
    }

    public ArrayList<DataIntterList> getArrDataIntterList() {
        return this.ArrDataIntterList;
    }

    public int getInINdex() {
        return this.inINdex;
    }

    public void setArrDataIntterList(ArrayList<DataIntterList> list) {
        this.ArrDataIntterList = list;
    }

    public void setInINdex(int inINdex) {
        this.inINdex = inINdex;
    }
}
