/*
 * Keeps the app's user settings in one private SharedPreferences file named "Settings", with one
 * getter and one setter per key. Every accessor calls openPreferences before it touches the store;
 * that call rebinds the shared preferences field, and the accessor then reads or writes a single
 * key. Getters return a fixed default when the key is absent, and the colour getters fall back to
 * the colorAccent resource instead. Setters stage one value in an editor and call apply, which
 * updates the in-memory copy at once and writes to disk in the background. Failures while opening
 * or writing go to ErrorLogger under the tag "ClsSettings" and the accessor's own name, and are
 * not thrown to the caller.
 */
package com.solvitix.tswipepro.Cls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.solvitix.tswipepro.R;

public class SettingsStore {
    /**
     * Handle to the "Settings" store. openPreferences reassigns it on every accessor call, so it
     * holds whatever the latest call returned. getSharedPreferences hands back the same cached
     * instance for a given name within a process, so reassigning it does not reload any data.
     */
    private SharedPreferences preferences;
    /**
     * Logger for caught exceptions. A new ErrorLogger is built for each failure and replaces the
     * previous one, so no logger state carries from one failure to the next.
     */
    private ErrorLogger el;

    /**
     * Binds the preferences field to the private "Settings" file of the given context. Any
     * exception is caught here and logged under "open_settings", and the field keeps its earlier
     * value, which is null if no earlier call succeeded.
     */
    private void openPreferences(Context context){
        try{
            // MODE_PRIVATE limits the file to this app. Every accessor in the class reads and
            // writes this one file name, so renaming it would orphan all values saved so far.
            preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        }catch (Exception ex){
            // A fresh logger per failure; the class name, method tag and exception message are its
            // only inputs.
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "open_settings", ex.getMessage());
        }
    }

    /**
     * Reads the string under "bottomlytappswipeholdright" and returns an empty string when nothing
     * was stored. setBottomlytappswipeholdright writes the same key, so callers can treat "" as
     * "not configured".
     */
    public String getBottomlytappswipeholdright(Context context) {
        try{
            // Opening is repeated on every call, because the field may never have been bound yet
            // when a getter is the first accessor used.
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytappswipeholdright", ex.getMessage());
        }
        // getString throws ClassCastException if this key was ever written with a non-string type;
        // the setter for this key uses putString, so the types match.
        return preferences.getString("bottomlytappswipeholdright", "");
    }

    /**
     * Returns the int stored under "leftlytactionswipeup", or 0 when the key is absent.
     * setLeftlytactionswipeup writes the same key with putInt, so the two stay type-compatible.
     */
    public int getLeftlytactionswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionswipeup", ex.getMessage());
        }
        return preferences.getInt("leftlytactionswipeup", 0);
    }

    /**
     * Reads the int at "rightlytactionappshortcutswipeholdup". The fallback is 0, which is also
     * what a caller sees on a fresh install before setRightlytactionappshortcutswipeholdup has
     * run.
     */
    public int getRightlytactionappshortcutswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionappshortcutswipeholdup", ex.getMessage());
        }
        return preferences.getInt("rightlytactionappshortcutswipeholdup", 0);
    }

    /**
     * Returns the stored "swipemode" int, defaulting to 0. setSwipemode writes the same key, so
     * whatever it last stored comes back here, and a never-set value reads as 0.
     */
    public int getSwipemode(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_swipemode", ex.getMessage());
        }
        return preferences.getInt("swipemode", 0);
    }

    /**
     * Reads the "topswipeholdwaitfingerup" int with a default of 0, so until
     * setTopswipeholdwaitfingerup stores a value, callers see the 0 case.
     */
    public int getTopswipeholdwaitfingerup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_topswipeholdwaitfingerup", ex.getMessage());
        }
        return preferences.getInt("topswipeholdwaitfingerup", 0);
    }

    /**
     * Stores the int under "bottomlytswipeholdduration". Without any call to this setter,
     * getBottomlytswipeholdduration reports 3, so writing 3 here leaves readers seeing the same
     * value as before.
     */
    public void setBottomlytswipeholdduration(Context context, int number){
        try{
            openPreferences(context);
            // A new editor is taken each time; changes staged in it are only visible to readers
            // after apply runs.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytswipeholdduration", number);
            // apply updates the in-memory map immediately and persists asynchronously, so a getter
            // called right after this sees the new value even if the disk write has not finished.
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytswipeholdduration", ex.getMessage());
        }
    }

    /**
     * Saves a string under "leftlytshortcutswiperight". getLeftlytshortcutswiperight reads it back
     * with "" as the default, so passing "" here makes it indistinguishable from never having been
     * set.
     */
    public void setLeftlytshortcutswiperight(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytshortcutswiperight", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytshortcutswiperight", ex.getMessage());
        }
    }

    /**
     * Writes the string for "rightlytappswipeholdup" with putString and apply. A failure is logged
     * under "set_rightlytappswipeholdup" rather than thrown.
     */
    public void setRightlytappswipeholdup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytappswipeholdup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytappswipeholdup", ex.getMessage());
        }
    }

    /**
     * Puts an int under "toplytactionswiperightdown". Its reader, getToplytactionswiperightdown,
     * falls back to 0, so storing 0 and storing nothing look the same to readers.
     */
    public void setToplytactionswiperightdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionswiperightdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionswiperightdown", ex.getMessage());
        }
    }

    /**
     * Returns the string under "bottomlytappswipeholdrightup", or "" when absent. The matching
     * setter is setBottomlytappswipeholdrightup, which uses the identical key spelling.
     */
    public String getBottomlytappswipeholdrightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytappswipeholdrightup", ex.getMessage());
        }
        return preferences.getString("bottomlytappswipeholdrightup", "");
    }

    /**
     * Reads the "leftlytalignment" int, falling back to 0. setLeftlytalignment writes the same
     * key.
     */
    public int getLeftlytalignment(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytalignment", ex.getMessage());
        }
        return preferences.getInt("leftlytalignment", 0);
    }

    /**
     * Returns the int at "rightlytactionappshortcutswipeleft" with a default of 0. Only an int
     * write to this key keeps the read from throwing ClassCastException.
     */
    public int getRightlytactionappshortcutswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionappshortcutswipeleft", ex.getMessage());
        }
        return preferences.getInt("rightlytactionappshortcutswipeleft", 0);
    }

    /**
     * Reads the "theme" int; 0 is returned until setTheme has stored something, so a fresh install
     * reports theme 0.
     */
    public int getTheme(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_theme", ex.getMessage());
        }
        return preferences.getInt("theme", 0);
    }

    /**
     * Reads the "topvibrate" int with a default of 1, unlike most action keys, which default to 0.
     * A fresh install therefore reports 1 for this flag until setTopvibrate stores another value.
     */
    public int getTopvibrate(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_topvibrate", ex.getMessage());
        }
        return preferences.getInt("topvibrate", 1);
    }

    /**
     * Stores the int for "bottomlytswipeholdon". getBottomlytswipeholdon defaults to 1, so writing
     * 0 is the only way a reader sees 0 here.
     */
    public void setBottomlytswipeholdon(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytswipeholdon", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytswipeholdon", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytshortcutswiperightdown" as a string via apply. Errors are caught and logged
     * with the tag "set_leftlytshortcutswiperightdown".
     */
    public void setLeftlytshortcutswiperightdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytshortcutswiperightdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytshortcutswiperightdown", ex.getMessage());
        }
    }

    /**
     * Saves the string under "rightlytappswipeleft". getRightlytappswipeleft returns "" when this
     * setter never ran.
     */
    public void setRightlytappswipeleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytappswipeleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytappswipeleft", ex.getMessage());
        }
    }

    /**
     * Stores the int under "toplytalignment". getToplytalignment returns 0 when the key is
     * missing.
     */
    public void setToplytalignment(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytalignment", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytalignment", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytappswipeholdup" string, or "" if none was saved by
     * setBottomlytappswipeholdup.
     */
    public String getBottomlytappswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytappswipeholdup", ex.getMessage());
        }
        return preferences.getString("bottomlytappswipeholdup", "");
    }

    /**
     * Reads the "leftlytappswipedown" string with "" as the fallback. The pairing setter,
     * setLeftlytappswipedown, uses putString on the same key.
     */
    public String getLeftlytappswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytappswipedown", ex.getMessage());
        }
        return preferences.getString("leftlytappswipedown", "");
    }

    /**
     * Returns the int under "rightlytactionappshortcutswipeleftdown", defaulting to 0 when it was
     * never written.
     */
    public int getRightlytactionappshortcutswipeleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionappshortcutswipeleftdown", ex.getMessage());
        }
        return preferences.getInt("rightlytactionappshortcutswipeleftdown", 0);
    }

    /**
     * Reads the "toplytactionappshortcutswipedown" int; 0 until
     * setToplytactionappshortcutswipedown stores a value.
     */
    public int getToplytactionappshortcutswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionappshortcutswipedown", ex.getMessage());
        }
        return preferences.getInt("toplytactionappshortcutswipedown", 0);
    }

    /**
     * Returns the "topvibrateeffect" int, falling back to 0, while the related "topvibrate" flag
     * falls back to 1.
     */
    public int getTopvibrateeffect(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_topvibrateeffect", ex.getMessage());
        }
        return preferences.getInt("topvibrateeffect", 0);
    }

    /**
     * Stores a float under "bottomlyttrasparency" with putFloat. The key keeps this exact spelling
     * in both the setter and getBottomlyttrasparency; changing either side would make saved values
     * unreadable.
     */
    public void setBottomlyttrasparency(Context context, float number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // Written as a float, so the value must be read back with getFloat; getInt on this key
            // would throw ClassCastException.
            editor.putFloat("bottomlyttrasparency", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlyttrasparency", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytshortcutswiperightup" string. Its getter returns "" when this key is
     * absent.
     */
    public void setLeftlytshortcutswiperightup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytshortcutswiperightup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytshortcutswiperightup", ex.getMessage());
        }
    }

    /**
     * Saves a string under "rightlytappswipeleftdown". Errors from opening or applying are logged,
     * not rethrown.
     */
    public void setRightlytappswipeleftdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytappswipeleftdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytappswipeleftdown", ex.getMessage());
        }
    }

    /**
     * Stores the string for "toplytappswipedown". getToplytappswipedown reads it with an
     * empty-string default.
     */
    public void setToplytappswipedown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytappswipedown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytappswipedown", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytappswipeleft" string, or "" when it was never set.
     */
    public String getBottomlytappswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytappswipeleft", ex.getMessage());
        }
        return preferences.getString("bottomlytappswipeleft", "");
    }

    /**
     * Reads the "leftlytappswipeholddown" string with "" as the fallback.
     * setLeftlytappswipeholddown writes the same key.
     */
    public String getLeftlytappswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytappswipeholddown", ex.getMessage());
        }
        return preferences.getString("leftlytappswipeholddown", "");
    }

    /**
     * Returns the int under "rightlytactionappshortcutswipeleftup", defaulting to 0.
     */
    public int getRightlytactionappshortcutswipeleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionappshortcutswipeleftup", ex.getMessage());
        }
        return preferences.getInt("rightlytactionappshortcutswipeleftup", 0);
    }

    /**
     * Reads the "toplytactionappshortcutswipeholddown" int, 0 when absent. The pairing setter
     * stores it with putInt.
     */
    public int getToplytactionappshortcutswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionappshortcutswipeholddown", ex.getMessage());
        }
        return preferences.getInt("toplytactionappshortcutswipeholddown", 0);
    }

    /**
     * Reads the "tutorial" int with a default of 0, so a fresh install reports 0 until setTutorial
     * writes another value.
     */
    public int getTutorial(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_tutorial", ex.getMessage());
        }
        return preferences.getInt("tutorial", 0);
    }

    /**
     * Stores "bottomlytwidth" as an int. getBottomlytwidth defaults to 49, which is also the
     * default width of the top edge.
     */
    public void setBottomlytwidth(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytwidth", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytwidth", ex.getMessage());
        }
    }

    /**
     * Writes a string under "leftlytshortcutswipeup" via apply, and logs any failure under
     * "set_leftlytshortcutswipeup".
     */
    public void setLeftlytshortcutswipeup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytshortcutswipeup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytshortcutswipeup", ex.getMessage());
        }
    }

    /**
     * Saves the "rightlytappswipeleftup" string. getRightlytappswipeleftup returns "" without it.
     */
    public void setRightlytappswipeleftup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytappswipeleftup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytappswipeleftup", ex.getMessage());
        }
    }

    /**
     * Stores the string at "toplytappswipeholddown". The reader falls back to "".
     */
    public void setToplytappswipeholddown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytappswipeholddown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytappswipeholddown", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytappswipeleftup" string, with "" when nothing was saved.
     */
    public String getBottomlytappswipeleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytappswipeleftup", ex.getMessage());
        }
        return preferences.getString("bottomlytappswipeleftup", "");
    }

    /**
     * Reads "leftlytappswipeholdright" as a string, defaulting to "".
     */
    public String getLeftlytappswipeholdright(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytappswipeholdright", ex.getMessage());
        }
        return preferences.getString("leftlytappswipeholdright", "");
    }

    /**
     * Returns the int under "rightlytactionappshortcutswipeup", or 0 when missing.
     */
    public int getRightlytactionappshortcutswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionappshortcutswipeup", ex.getMessage());
        }
        return preferences.getInt("rightlytactionappshortcutswipeup", 0);
    }

    /**
     * Reads the "toplytactionappshortcutswipeholdleft" int with a 0 default.
     */
    public int getToplytactionappshortcutswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionappshortcutswipeholdleft", ex.getMessage());
        }
        return preferences.getInt("toplytactionappshortcutswipeholdleft", 0);
    }

    /**
     * Stores the "bottompopupicon" int. getBottompopupicon defaults to 1, so a reader only sees 0
     * after 0 is written here.
     */
    public void setBottompopupicon(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottompopupicon", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottompopupicon", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytswipeholdduration" as an int. Without it, getLeftlytswipeholdduration reports
     * 3, the same default used for the other three edges.
     */
    public void setLeftlytswipeholdduration(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytswipeholdduration", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytswipeholdduration", ex.getMessage());
        }
    }

    /**
     * Saves the "rightlytappswipeup" string with apply; failures are logged under
     * "set_rightlytappswipeup".
     */
    public void setRightlytappswipeup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytappswipeup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytappswipeup", ex.getMessage());
        }
    }

    /**
     * Stores the string for "toplytappswipeholdleft". getToplytappswipeholdleft reads it with ""
     * as default.
     */
    public void setToplytappswipeholdleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytappswipeholdleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytappswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytappswiperight" string, or "" if it was never set.
     */
    public String getBottomlytappswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytappswiperight", ex.getMessage());
        }
        return preferences.getString("bottomlytappswiperight", "");
    }

    /**
     * Reads the "leftlytappswipeholdrightdown" string, "" when absent.
     */
    public String getLeftlytappswipeholdrightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytappswipeholdrightdown", ex.getMessage());
        }
        return preferences.getString("leftlytappswipeholdrightdown", "");
    }

    /**
     * Returns the int at "rightlytactionswipedown", defaulting to 0.
     */
    public int getRightlytactionswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionswipedown", ex.getMessage());
        }
        return preferences.getInt("rightlytactionswipedown", 0);
    }

    /**
     * Reads the "toplytactionappshortcutswipeholdleftdown" int, 0 until its setter runs.
     */
    public int getToplytactionappshortcutswipeholdleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionappshortcutswipeholdleftdown", ex.getMessage());
        }
        return preferences.getInt("toplytactionappshortcutswipeholdleftdown", 0);
    }

    /**
     * Stores the "android10limitationsnoshowagain" int. getAndroid10limitationsnoshowagain
     * defaults to 0, so a reader sees 0 until a different value is written here.
     */
    public void setAndroid10limitationsnoshowagain(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("android10limitationsnoshowagain", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_android10limitationsnoshowagain", ex.getMessage());
        }
    }

    /**
     * Writes "bottomsound" as an int. Its getter falls back to 1, so a reader only sees 0 after 0
     * is stored here.
     */
    public void setBottomsound(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomsound", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomsound", ex.getMessage());
        }
    }

    /**
     * Stores the "leftlytswipeholdon" int; getLeftlytswipeholdon returns 1 when the key is absent.
     */
    public void setLeftlytswipeholdon(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytswipeholdon", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytswipeholdon", ex.getMessage());
        }
    }

    /**
     * Saves the colour string under "rightlytcolor". getRightlytcolor uses the colorAccent text as
     * its default, so until this runs readers get the accent colour.
     */
    public void setRightlytcolor(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytcolor", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytcolor", ex.getMessage());
        }
    }

    /**
     * Stores the string at "toplytappswipeholdleftdown" via apply, logging failures under
     * "set_toplytappswipeholdleftdown".
     */
    public void setToplytappswipeholdleftdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytappswipeholdleftdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytappswipeholdleftdown", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytappswiperightup" string, or "" when none is saved.
     */
    public String getBottomlytappswiperightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytappswiperightup", ex.getMessage());
        }
        return preferences.getString("bottomlytappswiperightup", "");
    }

    /**
     * Reads "leftlytappswipeholdrightup" as a string with "" as default.
     */
    public String getLeftlytappswipeholdrightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytappswipeholdrightup", ex.getMessage());
        }
        return preferences.getString("leftlytappswipeholdrightup", "");
    }

    /**
     * Returns the "rightlytactionswipeholddown" int, 0 when absent.
     */
    public int getRightlytactionswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionswipeholddown", ex.getMessage());
        }
        return preferences.getInt("rightlytactionswipeholddown", 0);
    }

    /**
     * Reads the int under "toplytactionappshortcutswipeholdright", defaulting to 0.
     */
    public int getToplytactionappshortcutswipeholdright(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionappshortcutswipeholdright", ex.getMessage());
        }
        return preferences.getInt("toplytactionappshortcutswipeholdright", 0);
    }

    /**
     * Stores the "appssyncblacklist" int. Its getter returns 0 before any write.
     */
    public void setAppssyncblacklist(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("appssyncblacklist", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_appssyncblacklist", ex.getMessage());
        }
    }

    /**
     * Writes "bottomswipeholdwaitfingerup" as an int. getBottomswipeholdwaitfingerup falls back to
     * 0.
     */
    public void setBottomswipeholdwaitfingerup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomswipeholdwaitfingerup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomswipeholdwaitfingerup", ex.getMessage());
        }
    }

    /**
     * Stores a float under "leftlyttrasparency". getLeftlyttrasparency returns 0.50f when absent,
     * so writing 0.5f is indistinguishable from the default.
     */
    public void setLeftlyttrasparency(Context context, float number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // putFloat here means the reader must use getFloat; the key spelling must stay
            // identical on both sides.
            editor.putFloat("leftlyttrasparency", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlyttrasparency", ex.getMessage());
        }
    }

    /**
     * Saves the "rightlytheight" int. getRightlytheight defaults to 49, matching the left edge's
     * height default.
     */
    public void setRightlytheight(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytheight", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytheight", ex.getMessage());
        }
    }

    /**
     * Writes the string for "toplytappswipeholdright", errors logged under
     * "set_toplytappswipeholdright".
     */
    public void setToplytappswipeholdright(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytappswipeholdright", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytappswipeholdright", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytappswipeup" string, "" when it was never written.
     */
    public String getBottomlytappswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytappswipeup", ex.getMessage());
        }
        return preferences.getString("bottomlytappswipeup", "");
    }

    /**
     * Reads "leftlytappswipeholdup" as a string with an empty default.
     */
    public String getLeftlytappswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytappswipeholdup", ex.getMessage());
        }
        return preferences.getString("leftlytappswipeholdup", "");
    }

    /**
     * Returns the int at "rightlytactionswipeholdleft", or 0 if missing.
     */
    public int getRightlytactionswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionswipeholdleft", ex.getMessage());
        }
        return preferences.getInt("rightlytactionswipeholdleft", 0);
    }

    /**
     * Reads the "toplytactionappshortcutswipeholdrightdown" int, defaulting to 0.
     */
    public int getToplytactionappshortcutswipeholdrightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionappshortcutswipeholdrightdown", ex.getMessage());
        }
        return preferences.getInt("toplytactionappshortcutswipeholdrightdown", 0);
    }

    /**
     * Stores the "batteryoptimizationsnoshowagain" int. Its getter returns 0 until this has run.
     */
    public void setBatteryoptimizationsnoshowagain(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("batteryoptimizationsnoshowagain", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_batteryoptimizationsnoshowagain", ex.getMessage());
        }
    }

    /**
     * Writes "bottomvibrate" as an int; getBottomvibrate defaults to 1, so only an explicit 0
     * written here makes it read as 0.
     */
    public void setBottomvibrate(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomvibrate", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomvibrate", ex.getMessage());
        }
    }

    /**
     * Stores "leftlytwidth". The getter's default is 3, the narrow side of the left edge's 3 by 49
     * default size.
     */
    public void setLeftlytwidth(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytwidth", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytwidth", ex.getMessage());
        }
    }

    /**
     * Saves the "rightlyton" int; getRightlyton returns 1 when nothing is stored, so readers see 1
     * on a fresh install.
     */
    public void setRightlyton(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlyton", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlyton", ex.getMessage());
        }
    }

    /**
     * Writes the string under "toplytappswipeholdrightdown" via apply.
     */
    public void setToplytappswipeholdrightdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytappswipeholdrightdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytappswipeholdrightdown", ex.getMessage());
        }
    }

    /**
     * Returns the saved "bottomlytcolor" string, or the colorAccent resource as text when none was
     * saved. The lint suppression covers passing a colour resource id to getString, which returns
     * that resource's value as a string.
     */
    @SuppressLint("ResourceType")
    public String getBottomlytcolor(Context context) {
        // The default is resolved before opening the store and outside the try block, so a failure
        // reading the resource propagates to the caller instead of being logged.
        String defStr = context.getResources().getString(R.color.colorAccent);
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytcolor", ex.getMessage());
        }
        // Once setBottomlytcolor has stored a value, the resolved default is ignored and the
        // stored string is returned as is.
        return preferences.getString("bottomlytcolor", defStr);
    }

    /**
     * Returns the "leftlytappswiperight" string, or "" if never set.
     */
    public String getLeftlytappswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytappswiperight", ex.getMessage());
        }
        return preferences.getString("leftlytappswiperight", "");
    }

    /**
     * Reads the "rightlytactionswipeholdleftdown" int with a 0 default.
     */
    public int getRightlytactionswipeholdleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionswipeholdleftdown", ex.getMessage());
        }
        return preferences.getInt("rightlytactionswipeholdleftdown", 0);
    }

    /**
     * Returns the int under "toplytactionappshortcutswipeleft", defaulting to 0.
     */
    public int getToplytactionappshortcutswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionappshortcutswipeleft", ex.getMessage());
        }
        return preferences.getInt("toplytactionappshortcutswipeleft", 0);
    }

    /**
     * Stores the "bottomlytactionappshortcutswipeholdleft" int. Its reader falls back to 0.
     */
    public void setBottomlytactionappshortcutswipeholdleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionappshortcutswipeholdleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionappshortcutswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Writes "bottomvibrateeffect" as an int. getBottomvibrateeffect returns 0 when missing, while
     * the related "bottomvibrate" defaults to 1.
     */
    public void setBottomvibrateeffect(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomvibrateeffect", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomvibrateeffect", ex.getMessage());
        }
    }

    /**
     * Stores the "leftpopupicon" int; getLeftpopupicon defaults to 1.
     */
    public void setLeftpopupicon(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftpopupicon", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftpopupicon", ex.getMessage());
        }
    }

    /**
     * Saves the "rightlytshortcutswipedown" string; the reader returns "" without it.
     */
    public void setRightlytshortcutswipedown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytshortcutswipedown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytshortcutswipedown", ex.getMessage());
        }
    }

    /**
     * Stores the string at "toplytappswipeleft", logging errors under "set_toplytappswipeleft".
     */
    public void setToplytappswipeleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytappswipeleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytappswipeleft", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytheight" with a default of 2. Together with the width default of 49, this
     * gives the bottom edge the same short, wide default shape as the top edge.
     */
    public int getBottomlytheight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytheight", ex.getMessage());
        }
        return preferences.getInt("bottomlytheight", 2);
    }

    /**
     * Returns the "leftlytappswiperightdown" string, "" when absent.
     */
    public String getLeftlytappswiperightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytappswiperightdown", ex.getMessage());
        }
        return preferences.getString("leftlytappswiperightdown", "");
    }

    /**
     * Reads the int at "rightlytactionswipeholdleftup", 0 when it was never stored.
     */
    public int getRightlytactionswipeholdleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionswipeholdleftup", ex.getMessage());
        }
        return preferences.getInt("rightlytactionswipeholdleftup", 0);
    }

    /**
     * Returns the "toplytactionappshortcutswipeleftdown" int, defaulting to 0.
     */
    public int getToplytactionappshortcutswipeleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionappshortcutswipeleftdown", ex.getMessage());
        }
        return preferences.getInt("toplytactionappshortcutswipeleftdown", 0);
    }

    /**
     * Stores "bottomlytactionappshortcutswipeholdleftup" as an int via apply.
     */
    public void setBottomlytactionappshortcutswipeholdleftup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionappshortcutswipeholdleftup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionappshortcutswipeholdleftup", ex.getMessage());
        }
    }

    /**
     * Writes the "forcerotation" int. getForcerotation returns 0 before any write, while the
     * separate "rotation" key defaults to 1.
     */
    public void setForcerotation(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("forcerotation", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_forcerotation", ex.getMessage());
        }
    }

    /**
     * Saves "leftsound" as an int; getLeftsound falls back to 1.
     */
    public void setLeftsound(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftsound", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftsound", ex.getMessage());
        }
    }

    /**
     * Stores a string under "rightlytshortcutswipeholddown". Its reader defaults to "".
     */
    public void setRightlytshortcutswipeholddown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytshortcutswipeholddown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytshortcutswipeholddown", ex.getMessage());
        }
    }

    /**
     * Writes the "toplytappswipeleftdown" string through apply.
     */
    public void setToplytappswipeleftdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytappswipeleftdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytappswipeleftdown", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlyton" with a default of 1, so readers see 1 for this key until setBottomlyton
     * stores another value.
     */
    public int getBottomlyton(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlyton", ex.getMessage());
        }
        return preferences.getInt("bottomlyton", 1);
    }

    /**
     * Returns the "leftlytappswiperightup" string, "" when absent.
     */
    public String getLeftlytappswiperightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytappswiperightup", ex.getMessage());
        }
        return preferences.getString("leftlytappswiperightup", "");
    }

    /**
     * Reads the "rightlytactionswipeholdup" int, defaulting to 0.
     */
    public int getRightlytactionswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionswipeholdup", ex.getMessage());
        }
        return preferences.getInt("rightlytactionswipeholdup", 0);
    }

    /**
     * Returns the int under "toplytactionappshortcutswiperight", or 0 if missing.
     */
    public int getToplytactionappshortcutswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionappshortcutswiperight", ex.getMessage());
        }
        return preferences.getInt("toplytactionappshortcutswiperight", 0);
    }

    /**
     * Stores "bottomlytactionappshortcutswipeholdright" as an int. Failures are logged under the
     * method's own name.
     */
    public void setBottomlytactionappshortcutswipeholdright(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionappshortcutswipeholdright", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionappshortcutswipeholdright", ex.getMessage());
        }
    }

    /**
     * Writes the "highenabledbrightnesslevels" int. Its getter returns 0 when absent, as does the
     * "low" counterpart, while min, medium and max default to 1.
     */
    public void setHighenabledbrightnesslevels(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("highenabledbrightnesslevels", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_highenabledbrightnesslevels", ex.getMessage());
        }
    }

    /**
     * Stores "leftswipeholdwaitfingerup" as an int; getLeftswipeholdwaitfingerup returns 0 without
     * it.
     */
    public void setLeftswipeholdwaitfingerup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftswipeholdwaitfingerup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftswipeholdwaitfingerup", ex.getMessage());
        }
    }

    /**
     * Saves the "rightlytshortcutswipeholdleft" string via apply.
     */
    public void setRightlytshortcutswipeholdleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytshortcutswipeholdleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytshortcutswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Writes the string at "toplytappswiperight"; the reader defaults to "".
     */
    public void setToplytappswiperight(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytappswiperight", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytappswiperight", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytshortcutswipeholdleft" string, or "" when never written.
     */
    public String getBottomlytshortcutswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytshortcutswipeholdleft", ex.getMessage());
        }
        return preferences.getString("bottomlytshortcutswipeholdleft", "");
    }

    /**
     * Reads "leftlytappswipeup" as a string, "" when absent.
     */
    public String getLeftlytappswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytappswipeup", ex.getMessage());
        }
        return preferences.getString("leftlytappswipeup", "");
    }

    /**
     * Returns the "rightlytactionswipeleft" int with a default of 0.
     */
    public int getRightlytactionswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionswipeleft", ex.getMessage());
        }
        return preferences.getInt("rightlytactionswipeleft", 0);
    }

    /**
     * Reads the int under "toplytactionappshortcutswiperightdown", 0 when missing.
     */
    public int getToplytactionappshortcutswiperightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionappshortcutswiperightdown", ex.getMessage());
        }
        return preferences.getInt("toplytactionappshortcutswiperightdown", 0);
    }

    /**
     * Stores "bottomlytactionappshortcutswipeholdrightup" as an int through apply.
     */
    public void setBottomlytactionappshortcutswipeholdrightup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionappshortcutswipeholdrightup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionappshortcutswipeholdrightup", ex.getMessage());
        }
    }

    /**
     * Writes the "highvaluebrightnesslevels" int. Unset, the getter returns 75, the fourth step of
     * the default ladder 10, 25, 50, 75, 100.
     */
    public void setHighvaluebrightnesslevels(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("highvaluebrightnesslevels", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_highvaluebrightnesslevels", ex.getMessage());
        }
    }

    /**
     * Stores the "leftvibrate" int; getLeftvibrate defaults to 1.
     */
    public void setLeftvibrate(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftvibrate", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftvibrate", ex.getMessage());
        }
    }

    /**
     * Saves a string under "rightlytshortcutswipeholdleftdown", errors logged rather than thrown.
     */
    public void setRightlytshortcutswipeholdleftdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytshortcutswipeholdleftdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytshortcutswipeholdleftdown", ex.getMessage());
        }
    }

    /**
     * Writes "toplytappswiperightdown" as a string; its reader falls back to "".
     */
    public void setToplytappswiperightdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytappswiperightdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytappswiperightdown", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytshortcutswipeholdleftup" string, "" when absent.
     */
    public String getBottomlytshortcutswipeholdleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytshortcutswipeholdleftup", ex.getMessage());
        }
        return preferences.getString("bottomlytshortcutswipeholdleftup", "");
    }

    /**
     * Returns the "leftlytcolor" string, falling back to the colorAccent resource read as text;
     * the annotation silences lint about using a colour id with getString.
     */
    @SuppressLint("ResourceType")
    public String getLeftlytcolor(Context context) {
        // The default is built on every call and outside the try block, so a resource lookup
        // failure escapes to the caller.
        String defStr = context.getResources().getString(R.color.colorAccent);
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytcolor", ex.getMessage());
        }
        // When setLeftlytcolor has written a value, that string wins and the accent default is
        // discarded.
        return preferences.getString("leftlytcolor", defStr);
    }

    /**
     * Reads the "rightlytactionswipeleftdown" int, defaulting to 0.
     */
    public int getRightlytactionswipeleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionswipeleftdown", ex.getMessage());
        }
        return preferences.getInt("rightlytactionswipeleftdown", 0);
    }

    /**
     * Returns the "toplytactionswipedown" int, 0 when never set.
     */
    public int getToplytactionswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionswipedown", ex.getMessage());
        }
        return preferences.getInt("toplytactionswipedown", 0);
    }

    /**
     * Stores "bottomlytactionappshortcutswipeholdup" as an int with apply.
     */
    public void setBottomlytactionappshortcutswipeholdup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionappshortcutswipeholdup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionappshortcutswipeholdup", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytactionappshortcutswipedown" int; its reader returns 0 without it.
     */
    public void setLeftlytactionappshortcutswipedown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionappshortcutswipedown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionappshortcutswipedown", ex.getMessage());
        }
    }

    /**
     * Stores "leftvibrateeffect" as an int. getLeftvibrateeffect defaults to 0.
     */
    public void setLeftvibrateeffect(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftvibrateeffect", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftvibrateeffect", ex.getMessage());
        }
    }

    /**
     * Saves the string under "rightlytshortcutswipeholdleftup" through apply.
     */
    public void setRightlytshortcutswipeholdleftup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytshortcutswipeholdleftup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytshortcutswipeholdleftup", ex.getMessage());
        }
    }

    /**
     * Stores the "toplytcolor" string. getToplytcolor falls back to the colorAccent text, so until
     * this runs readers get the accent colour.
     */
    public void setToplytcolor(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytcolor",str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytcolor", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytshortcutswipeholdright" string, or "" if none.
     */
    public String getBottomlytshortcutswipeholdright(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytshortcutswipeholdright", ex.getMessage());
        }
        return preferences.getString("bottomlytshortcutswipeholdright","");
    }

    /**
     * Reads "leftlytheight" with a default of 49; with the width default of 3, the left edge
     * defaults to a tall, narrow 3 by 49 size.
     */
    public int getLeftlytheight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytheight", ex.getMessage());
        }
        return preferences.getInt("leftlytheight", 49);
    }

    /**
     * Returns the int under "rightlytactionswipeleftup", defaulting to 0.
     */
    public int getRightlytactionswipeleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionswipeleftup", ex.getMessage());
        }
        return preferences.getInt("rightlytactionswipeleftup", 0);
    }

    /**
     * Reads "toplytactionswipeholddown" as an int, 0 when absent.
     */
    public int getToplytactionswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionswipeholddown", ex.getMessage());
        }
        return preferences.getInt("toplytactionswipeholddown", 0);
    }

    /**
     * Stores "bottomlytactionappshortcutswipeleft" as an int via apply.
     */
    public void setBottomlytactionappshortcutswipeleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionappshortcutswipeleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionappshortcutswipeleft", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytactionappshortcutswipeholddown" int. The getter returns 0 when missing.
     */
    public void setLeftlytactionappshortcutswipeholddown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionappshortcutswipeholddown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionappshortcutswipeholddown", ex.getMessage());
        }
    }

    /**
     * Stores the "lowenabledbrightnesslevels" int. Its getter defaults to 0, the same as the
     * "high" flag.
     */
    public void setLowenabledbrightnesslevels(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("lowenabledbrightnesslevels", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_lowenabledbrightnesslevels", ex.getMessage());
        }
    }

    /**
     * Saves a string under "rightlytshortcutswipeholdup", logging errors under
     * "set_rightlytshortcutswipeholdup".
     */
    public void setRightlytshortcutswipeholdup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytshortcutswipeholdup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytshortcutswipeholdup", ex.getMessage());
        }
    }

    /**
     * Writes "toplytheight" as an int; getToplytheight defaults to 2.
     */
    public void setToplytheight(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytheight", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytheight", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytshortcutswipeholdrightup" string, "" when absent.
     */
    public String getBottomlytshortcutswipeholdrightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytshortcutswipeholdrightup", ex.getMessage());
        }
        return preferences.getString("bottomlytshortcutswipeholdrightup","");
    }

    /**
     * Reads "leftlyton" with a default of 1, so a fresh install reports 1 for this key.
     */
    public int getLeftlyton(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlyton", ex.getMessage());
        }
        return preferences.getInt("leftlyton", 1);
    }

    /**
     * Returns the "rightlytactionswipeup" int, or 0 when it was never written.
     */
    public int getRightlytactionswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionswipeup", ex.getMessage());
        }
        return preferences.getInt("rightlytactionswipeup", 0);
    }

    /**
     * Reads the int at "toplytactionswipeholdleft", defaulting to 0.
     */
    public int getToplytactionswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionswipeholdleft", ex.getMessage());
        }
        return preferences.getInt("toplytactionswipeholdleft", 0);
    }

    /**
     * Stores "bottomlytactionappshortcutswipeleftup" as an int.
     */
    public void setBottomlytactionappshortcutswipeleftup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionappshortcutswipeleftup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionappshortcutswipeleftup", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytactionappshortcutswipeholdright" int via apply.
     */
    public void setLeftlytactionappshortcutswipeholdright(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionappshortcutswipeholdright", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionappshortcutswipeholdright", ex.getMessage());
        }
    }

    /**
     * Stores "lowvaluebrightnesslevels". Unset, the getter reports 25, the second step of the
     * default ladder.
     */
    public void setLowvaluebrightnesslevels(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("lowvaluebrightnesslevels", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_lowvaluebrightnesslevels", ex.getMessage());
        }
    }

    /**
     * Saves the "rightlytshortcutswipeleft" string; the reader falls back to "".
     */
    public void setRightlytshortcutswipeleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytshortcutswipeleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytshortcutswipeleft", ex.getMessage());
        }
    }

    /**
     * Writes the "toplyton" int; getToplyton returns 1 when absent.
     */
    public void setToplyton(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplyton", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplyton", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytshortcutswipeholdup" string, "" if never saved.
     */
    public String getBottomlytshortcutswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytshortcutswipeholdup", ex.getMessage());
        }
        return preferences.getString("bottomlytshortcutswipeholdup","");
    }

    /**
     * Reads "leftlytshortcutswipedown" as a string with an empty default.
     */
    public String getLeftlytshortcutswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytshortcutswipedown", ex.getMessage());
        }
        return preferences.getString("leftlytshortcutswipedown", "");
    }

    /**
     * Returns the "rightlytalignment" int, 0 when absent, the same default as the other three
     * edges' alignment keys.
     */
    public int getRightlytalignment(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytalignment", ex.getMessage());
        }
        return preferences.getInt("rightlytalignment", 0);
    }

    /**
     * Reads the "toplytactionswipeholdleftdown" int, defaulting to 0.
     */
    public int getToplytactionswipeholdleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionswipeholdleftdown", ex.getMessage());
        }
        return preferences.getInt("toplytactionswipeholdleftdown", 0);
    }

    /**
     * Stores "bottomlytactionappshortcutswiperight" as an int via apply.
     */
    public void setBottomlytactionappshortcutswiperight(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionappshortcutswiperight", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionappshortcutswiperight", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytactionappshortcutswipeholdrightdown" int; its getter defaults to 0.
     */
    public void setLeftlytactionappshortcutswipeholdrightdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionappshortcutswipeholdrightdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionappshortcutswipeholdrightdown", ex.getMessage());
        }
    }

    /**
     * Stores the "lytoffblacklist" int. getLytoffblacklist returns 0 before any write.
     */
    public void setLytoffblacklist(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("lytoffblacklist", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_lytoffblacklist", ex.getMessage());
        }
    }

    /**
     * Saves a string under "rightlytshortcutswipeleftdown".
     */
    public void setRightlytshortcutswipeleftdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytshortcutswipeleftdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytshortcutswipeleftdown", ex.getMessage());
        }
    }

    /**
     * Writes the "toplytshortcutswipedown" string through apply.
     */
    public void setToplytshortcutswipedown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytshortcutswipedown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytshortcutswipedown", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytshortcutswipeleft" string, or "" when missing.
     */
    public String getBottomlytshortcutswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytshortcutswipeleft", ex.getMessage());
        }
        return preferences.getString("bottomlytshortcutswipeleft","");
    }

    /**
     * Reads "leftlytshortcutswipeholddown" as a string, defaulting to "".
     */
    public String getLeftlytshortcutswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytshortcutswipeholddown", ex.getMessage());
        }
        return preferences.getString("leftlytshortcutswipeholddown", "");
    }

    /**
     * Returns the "rightlytappswipedown" string, "" when absent.
     */
    public String getRightlytappswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytappswipedown", ex.getMessage());
        }
        return preferences.getString("rightlytappswipedown", "");
    }

    /**
     * Reads the "toplytactionswipeholdright" int with 0 as default.
     */
    public int getToplytactionswipeholdright(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionswipeholdright", ex.getMessage());
        }
        return preferences.getInt("toplytactionswipeholdright", 0);
    }

    /**
     * Stores "bottomlytactionappshortcutswiperightup" as an int.
     */
    public void setBottomlytactionappshortcutswiperightup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionappshortcutswiperightup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionappshortcutswiperightup", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytactionappshortcutswipeholdrightup" int via apply.
     */
    public void setLeftlytactionappshortcutswipeholdrightup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionappshortcutswipeholdrightup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionappshortcutswipeholdrightup", ex.getMessage());
        }
    }

    /**
     * Stores the "maxenabledbrightnesslevels" int; its getter defaults to 1.
     */
    public void setMaxenabledbrightnesslevels(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("maxenabledbrightnesslevels", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_maxenabledbrightnesslevels", ex.getMessage());
        }
    }

    /**
     * Saves the "rightlytshortcutswipeleftup" string, logging failures under its own name.
     */
    public void setRightlytshortcutswipeleftup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytshortcutswipeleftup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytshortcutswipeleftup", ex.getMessage());
        }
    }

    /**
     * Writes "toplytshortcutswipeholddown" as a string.
     */
    public void setToplytshortcutswipeholddown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytshortcutswipeholddown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytshortcutswipeholddown", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytshortcutswipeleftup" string, "" when absent.
     */
    public String getBottomlytshortcutswipeleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytshortcutswipeleftup", ex.getMessage());
        }
        return preferences.getString("bottomlytshortcutswipeleftup","");
    }

    /**
     * Reads "leftlytshortcutswipeholdright" as a string with "" as default.
     */
    public String getLeftlytshortcutswipeholdright(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytshortcutswipeholdright", ex.getMessage());
        }
        return preferences.getString("leftlytshortcutswipeholdright", "");
    }

    /**
     * Returns the "rightlytappswipeholddown" string, or "" if it was never set.
     */
    public String getRightlytappswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytappswipeholddown", ex.getMessage());
        }
        return preferences.getString("rightlytappswipeholddown", "");
    }

    /**
     * Reads the "toplytactionswipeholdrightdown" int, defaulting to 0.
     */
    public int getToplytactionswipeholdrightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionswipeholdrightdown", ex.getMessage());
        }
        return preferences.getInt("toplytactionswipeholdrightdown", 0);
    }

    /**
     * Stores "bottomlytactionappshortcutswipeup" as an int.
     */
    public void setBottomlytactionappshortcutswipeup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionappshortcutswipeup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionappshortcutswipeup", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytactionappshortcutswipeholdup" int through apply.
     */
    public void setLeftlytactionappshortcutswipeholdup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionappshortcutswipeholdup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionappshortcutswipeholdup", ex.getMessage());
        }
    }

    /**
     * Stores "maxvaluebrightnesslevels"; unset, the getter reports 100, the top of the default
     * ladder.
     */
    public void setMaxvaluebrightnesslevels(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("maxvaluebrightnesslevels", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_maxvaluebrightnesslevels", ex.getMessage());
        }
    }

    /**
     * Saves a string under "rightlytshortcutswipeup". The getter returns "" without it.
     */
    public void setRightlytshortcutswipeup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytshortcutswipeup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytshortcutswipeup", ex.getMessage());
        }
    }

    /**
     * Writes the "toplytshortcutswipeholdleft" string via apply.
     */
    public void setToplytshortcutswipeholdleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytshortcutswipeholdleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytshortcutswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytshortcutswiperight" string, or "" when absent.
     */
    public String getBottomlytshortcutswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytshortcutswiperight", ex.getMessage());
        }
        return preferences.getString("bottomlytshortcutswiperight", "");
    }

    /**
     * Reads "leftlytshortcutswipeholdrightdown" as a string, "" if missing.
     */
    public String getLeftlytshortcutswipeholdrightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytshortcutswipeholdrightdown", ex.getMessage());
        }
        return preferences.getString("leftlytshortcutswipeholdrightdown", "");
    }

    /**
     * Returns the "rightlytappswipeholdleft" string with an empty default.
     */
    public String getRightlytappswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytappswipeholdleft", ex.getMessage());
        }
        return preferences.getString("rightlytappswipeholdleft", "");
    }

    /**
     * Reads the "toplytactionswipeleft" int, 0 when never stored.
     */
    public int getToplytactionswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionswipeleft", ex.getMessage());
        }
        return preferences.getInt("toplytactionswipeleft", 0);
    }

    /**
     * Stores the "bottomlytactionswipeholdleft" int; its getter defaults to 0.
     */
    public void setBottomlytactionswipeholdleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionswipeholdleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytactionappshortcutswiperight" as an int.
     */
    public void setLeftlytactionappshortcutswiperight(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionappshortcutswiperight", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionappshortcutswiperight", ex.getMessage());
        }
    }

    /**
     * Stores the "mediumenabledbrightnesslevels" int. The getter returns 1 when absent.
     */
    public void setMediumenabledbrightnesslevels(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("mediumenabledbrightnesslevels", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_mediumenabledbrightnesslevels", ex.getMessage());
        }
    }

    /**
     * Writes "rightlytswipeholdduration"; unset, the getter reports 3, the same default as the
     * other edges.
     */
    public void setRightlytswipeholdduration(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytswipeholdduration", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytswipeholdduration", ex.getMessage());
        }
    }

    /**
     * Saves the "toplytshortcutswipeholdleftdown" string via apply.
     */
    public void setToplytshortcutswipeholdleftdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytshortcutswipeholdleftdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytshortcutswipeholdleftdown", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytshortcutswiperightup" string, "" when absent.
     */
    public String getBottomlytshortcutswiperightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytshortcutswiperightup", ex.getMessage());
        }
        return preferences.getString("bottomlytshortcutswiperightup", "");
    }

    /**
     * Reads "leftlytshortcutswipeholdrightup" as a string with "" as the fallback.
     */
    public String getLeftlytshortcutswipeholdrightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytshortcutswipeholdrightup", ex.getMessage());
        }
        return preferences.getString("leftlytshortcutswipeholdrightup", "");
    }

    /**
     * Returns the "rightlytappswipeholdleftdown" string, or "".
     */
    public String getRightlytappswipeholdleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytappswipeholdleftdown", ex.getMessage());
        }
        return preferences.getString("rightlytappswipeholdleftdown", "");
    }

    /**
     * Reads the "toplytactionswipeleftdown" int, defaulting to 0.
     */
    public int getToplytactionswipeleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionswipeleftdown", ex.getMessage());
        }
        return preferences.getInt("toplytactionswipeleftdown", 0);
    }

    /**
     * Stores "bottomlytactionswipeholdleftup" as an int.
     */
    public void setBottomlytactionswipeholdleftup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionswipeholdleftup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionswipeholdleftup", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytactionappshortcutswiperightdown" int via apply.
     */
    public void setLeftlytactionappshortcutswiperightdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionappshortcutswiperightdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionappshortcutswiperightdown", ex.getMessage());
        }
    }

    /**
     * Stores "mediumvaluebrightnesslevels"; the getter's default is 50, the middle of the 10 to
     * 100 default ladder.
     */
    public void setMediumvaluebrightnesslevels(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("mediumvaluebrightnesslevels", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_mediumvaluebrightnesslevels", ex.getMessage());
        }
    }

    /**
     * Writes the "rightlytswipeholdon" int; getRightlytswipeholdon defaults to 1.
     */
    public void setRightlytswipeholdon(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytswipeholdon", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytswipeholdon", ex.getMessage());
        }
    }

    /**
     * Saves a string under "toplytshortcutswipeholdright" through apply.
     */
    public void setToplytshortcutswipeholdright(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytshortcutswipeholdright", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytshortcutswipeholdright", ex.getMessage());
        }
    }

    /**
     * Returns the "bottomlytshortcutswipeup" string, "" when never saved.
     */
    public String getBottomlytshortcutswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytshortcutswipeup", ex.getMessage());
        }
        return preferences.getString("bottomlytshortcutswipeup", "");
    }

    /**
     * Reads "leftlytshortcutswipeholdup" as a string, defaulting to "".
     */
    public String getLeftlytshortcutswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytshortcutswipeholdup", ex.getMessage());
        }
        return preferences.getString("leftlytshortcutswipeholdup", "");
    }

    /**
     * Returns the "rightlytappswipeholdleftup" string with an empty fallback.
     */
    public String getRightlytappswipeholdleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytappswipeholdleftup", ex.getMessage());
        }
        return preferences.getString("rightlytappswipeholdleftup", "");
    }

    /**
     * Reads the int under "toplytactionswiperight", 0 when absent.
     */
    public int getToplytactionswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionswiperight", ex.getMessage());
        }
        return preferences.getInt("toplytactionswiperight", 0);
    }

    /**
     * Stores the "bottomlytactionswipeholdright" int.
     */
    public void setBottomlytactionswipeholdright(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionswipeholdright", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionswipeholdright", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytactionappshortcutswiperightup" as an int through apply.
     */
    public void setLeftlytactionappshortcutswiperightup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionappshortcutswiperightup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionappshortcutswiperightup", ex.getMessage());
        }
    }

    /**
     * Stores the "minenabledbrightnesslevels" int; its getter defaults to 1.
     */
    public void setMinenabledbrightnesslevels(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("minenabledbrightnesslevels", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_minenabledbrightnesslevels", ex.getMessage());
        }
    }

    /**
     * Stores a float under "rightlyttrasparency"; getRightlyttrasparency defaults to 0.50f, so
     * writing 0.5f leaves readers seeing the same value.
     */
    public void setRightlyttrasparency(Context context, float number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // As with the other edges, a float write means only getFloat can read the key without
            // a ClassCastException.
            editor.putFloat("rightlyttrasparency", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlyttrasparency", ex.getMessage());
        }
    }

    /**
     * Writes the "toplytshortcutswipeholdrightdown" string.
     */
    public void setToplytshortcutswipeholdrightdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytshortcutswipeholdrightdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytshortcutswipeholdrightdown", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytswipeholdduration" with a default of 3; setBottomlytswipeholdduration
     * replaces it.
     */
    public int getBottomlytswipeholdduration(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytswipeholdduration", ex.getMessage());
        }
        return preferences.getInt("bottomlytswipeholdduration", 3);
    }

    /**
     * Returns the "leftlytshortcutswiperight" string, "" when absent.
     */
    public String getLeftlytshortcutswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytshortcutswiperight", ex.getMessage());
        }
        return preferences.getString("leftlytshortcutswiperight", "");
    }

    /**
     * Reads "rightlytappswipeholdup" as a string with an empty default.
     */
    public String getRightlytappswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytappswipeholdup", ex.getMessage());
        }
        return preferences.getString("rightlytappswipeholdup", "");
    }

    /**
     * Returns the "toplytactionswiperightdown" int, or 0 if never stored.
     */
    public int getToplytactionswiperightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytactionswiperightdown", ex.getMessage());
        }
        return preferences.getInt("toplytactionswiperightdown", 0);
    }

    /**
     * Stores "bottomlytactionswipeholdrightup" as an int via apply.
     */
    public void setBottomlytactionswipeholdrightup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionswipeholdrightup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionswipeholdrightup", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytactionappshortcutswipeup" int. The getter returns 0 without it.
     */
    public void setLeftlytactionappshortcutswipeup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionappshortcutswipeup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionappshortcutswipeup", ex.getMessage());
        }
    }

    /**
     * Stores "minvaluebrightnesslevels"; unset, the getter reports 10, the bottom of the default
     * ladder.
     */
    public void setMinvaluebrightnesslevels(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("minvaluebrightnesslevels", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_minvaluebrightnesslevels", ex.getMessage());
        }
    }

    /**
     * Writes "rightlytwidth" as an int; the default of 3 mirrors the left edge's width.
     */
    public void setRightlytwidth(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytwidth", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytwidth", ex.getMessage());
        }
    }

    /**
     * Saves the "toplytshortcutswipeleft" string.
     */
    public void setToplytshortcutswipeleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytshortcutswipeleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytshortcutswipeleft", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytswipeholdon" with a default of 1, the same as the other edges' swipeholdon
     * keys.
     */
    public int getBottomlytswipeholdon(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytswipeholdon", ex.getMessage());
        }
        return preferences.getInt("bottomlytswipeholdon", 1);
    }

    /**
     * Returns the "leftlytshortcutswiperightdown" string, "" when absent.
     */
    public String getLeftlytshortcutswiperightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytshortcutswiperightdown", ex.getMessage());
        }
        return preferences.getString("leftlytshortcutswiperightdown", "");
    }

    /**
     * Reads "rightlytappswipeleft" as a string, defaulting to "".
     */
    public String getRightlytappswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytappswipeleft", ex.getMessage());
        }
        return preferences.getString("rightlytappswipeleft", "");
    }

    /**
     * Returns the "toplytalignment" int, 0 until setToplytalignment runs.
     */
    public int getToplytalignment(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytalignment", ex.getMessage());
        }
        return preferences.getInt("toplytalignment", 0);
    }

    /**
     * Stores the "bottomlytactionswipeholdup" int.
     */
    public void setBottomlytactionswipeholdup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionswipeholdup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionswipeholdup", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytactionswipedown" as an int via apply.
     */
    public void setLeftlytactionswipedown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionswipedown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionswipedown", ex.getMessage());
        }
    }

    /**
     * Stores the "privacy" int. getPrivacy returns 0 until this has been called, so a fresh
     * install reports 0.
     */
    public void setPrivacy(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("privacy", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_privacy", ex.getMessage());
        }
    }

    /**
     * Writes the "rightpopupicon" int; its getter defaults to 1.
     */
    public void setRightpopupicon(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightpopupicon", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightpopupicon", ex.getMessage());
        }
    }

    /**
     * Saves a string under "toplytshortcutswipeleftdown".
     */
    public void setToplytshortcutswipeleftdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytshortcutswipeleftdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytshortcutswipeleftdown", ex.getMessage());
        }
    }

    /**
     * Reads the "bottomlyttrasparency" float with a default of 0.50f; the key must keep its
     * spelling to match setBottomlyttrasparency.
     */
    public float getBottomlyttrasparency(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlyttrasparency", ex.getMessage());
        }
        return preferences.getFloat("bottomlyttrasparency", 0.50f);
    }

    /**
     * Returns the "leftlytshortcutswiperightup" string, "" when absent.
     */
    public String getLeftlytshortcutswiperightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytshortcutswiperightup", ex.getMessage());
        }
        return preferences.getString("leftlytshortcutswiperightup", "");
    }

    /**
     * Reads "rightlytappswipeleftdown" as a string with "" as the fallback.
     */
    public String getRightlytappswipeleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytappswipeleftdown", ex.getMessage());
        }
        return preferences.getString("rightlytappswipeleftdown", "");
    }

    /**
     * Returns the "toplytappswipedown" string, or "" if none.
     */
    public String getToplytappswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytappswipedown", ex.getMessage());
        }
        return preferences.getString("toplytappswipedown", "");
    }

    /**
     * Stores the "bottomlytactionswipeleft" int through apply.
     */
    public void setBottomlytactionswipeleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionswipeleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionswipeleft", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytactionswipeholddown" as an int.
     */
    public void setLeftlytactionswipeholddown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionswipeholddown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionswipeholddown", ex.getMessage());
        }
    }

    /**
     * Stores a long under "ratefirstdatetimeopen". Until this runs, getRatefirstdatetimeopen
     * returns the current time on each call, so writing a value is what pins it to a fixed moment.
     */
    public void setRatefirstdatetimeopen(Context context, long number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // Written with putLong, so readers must use getLong; the getter does.
            editor.putLong("ratefirstdatetimeopen", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_ratefirstdatetimeopen", ex.getMessage());
        }
    }

    /**
     * Writes the "rightsound" int; getRightsound defaults to 1.
     */
    public void setRightsound(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightsound", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightsound", ex.getMessage());
        }
    }

    /**
     * Saves the "toplytshortcutswiperight" string via apply.
     */
    public void setToplytshortcutswiperight(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytshortcutswiperight", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytshortcutswiperight", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytwidth" with a default of 49, giving the bottom edge a 49 by 2 default size
     * with the height default.
     */
    public int getBottomlytwidth(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytwidth", ex.getMessage());
        }
        return preferences.getInt("bottomlytwidth", 49);
    }

    /**
     * Returns the "leftlytshortcutswipeup" string, "" when absent.
     */
    public String getLeftlytshortcutswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytshortcutswipeup", ex.getMessage());
        }
        return preferences.getString("leftlytshortcutswipeup", "");
    }

    /**
     * Reads "rightlytappswipeleftup" as a string, defaulting to "".
     */
    public String getRightlytappswipeleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytappswipeleftup", ex.getMessage());
        }
        return preferences.getString("rightlytappswipeleftup", "");
    }

    /**
     * Returns the "toplytappswipeholddown" string with an empty fallback.
     */
    public String getToplytappswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytappswipeholddown", ex.getMessage());
        }
        return preferences.getString("toplytappswipeholddown", "");
    }

    /**
     * Stores "bottomlytactionswipeleftup" as an int.
     */
    public void setBottomlytactionswipeleftup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionswipeleftup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionswipeleftup", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytactionswipeholdright" int via apply.
     */
    public void setLeftlytactionswipeholdright(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionswipeholdright", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionswipeholdright", ex.getMessage());
        }
    }

    /**
     * Stores the "rateopencount" int. getRateopencount returns 0 before any write, so a counter
     * kept by callers starts from 0.
     */
    public void setRateopencount(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rateopencount", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rateopencount", ex.getMessage());
        }
    }

    /**
     * Writes "rightswipeholdwaitfingerup" as an int; the getter defaults to 0.
     */
    public void setRightswipeholdwaitfingerup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightswipeholdwaitfingerup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightswipeholdwaitfingerup", ex.getMessage());
        }
    }

    /**
     * Saves a string under "toplytshortcutswiperightdown".
     */
    public void setToplytshortcutswiperightdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toplytshortcutswiperightdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytshortcutswiperightdown", ex.getMessage());
        }
    }

    /**
     * Reads the "bottompopupicon" int with a default of 1, the same as the other edges' popup icon
     * keys.
     */
    public int getBottompopupicon(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottompopupicon", ex.getMessage());
        }
        return preferences.getInt("bottompopupicon", 1);
    }

    /**
     * Returns "leftlytswipeholdduration", 3 when absent.
     */
    public int getLeftlytswipeholdduration(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytswipeholdduration", ex.getMessage());
        }
        return preferences.getInt("leftlytswipeholdduration", 3);
    }

    /**
     * Reads the "rightlytappswipeup" string, "" when never set.
     */
    public String getRightlytappswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytappswipeup", ex.getMessage());
        }
        return preferences.getString("rightlytappswipeup", "");
    }

    /**
     * Returns the "toplytappswipeholdleft" string with "" as default.
     */
    public String getToplytappswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytappswipeholdleft", ex.getMessage());
        }
        return preferences.getString("toplytappswipeholdleft", "");
    }

    /**
     * Stores the "bottomlytactionswiperight" int.
     */
    public void setBottomlytactionswiperight(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionswiperight", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionswiperight", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytactionswipeholdrightdown" as an int through apply.
     */
    public void setLeftlytactionswipeholdrightdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionswipeholdrightdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionswipeholdrightdown", ex.getMessage());
        }
    }

    /**
     * Stores a boolean under "rateshowdialog". getRateshowdialog defaults to true, so storing
     * false is the only way readers see false.
     */
    public void setRateshowdialog(Context context, boolean bln){
        try {
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // The single boolean key in the store; any reader must use getBoolean.
            editor.putBoolean("rateshowdialog", bln);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rateshowdialog", ex.getMessage());
        }
    }

    /**
     * Writes the "rightvibrate" int; its getter defaults to 1.
     */
    public void setRightvibrate(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightvibrate", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightvibrate", ex.getMessage());
        }
    }

    /**
     * Stores "toplytswipeholdduration"; unset, the getter reports 3.
     */
    public void setToplytswipeholdduration(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytswipeholdduration", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytswipeholdduration", ex.getMessage());
        }
    }

    /**
     * Reads "android10limitationsnoshowagain" with a default of 0, so a fresh install reports 0
     * until the setter stores another value.
     */
    public int getAndroid10limitationsnoshowagain(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_android10limitationsnoshowagain", ex.getMessage());
        }
        return preferences.getInt("android10limitationsnoshowagain", 0);
    }

    /**
     * Returns the "bottomsound" int, 1 when absent.
     */
    public int getBottomsound(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomsound", ex.getMessage());
        }
        return preferences.getInt("bottomsound", 1);
    }

    /**
     * Reads "leftlytswipeholdon" with a default of 1.
     */
    public int getLeftlytswipeholdon(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytswipeholdon", ex.getMessage());
        }
        return preferences.getInt("leftlytswipeholdon", 1);
    }

    /**
     * Returns the "rightlytcolor" string, falling back to the colorAccent resource as text; the
     * annotation allows the colour id to be passed to getString.
     */
    @SuppressLint("ResourceType")
    public String getRightlytcolor(Context context) {
        // Resolved on each call before opening and outside the try block, so a resource error
        // reaches the caller instead of the logger.
        String defStr = context.getResources().getString(R.color.colorAccent);
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytcolor", ex.getMessage());
        }
        // A value saved by setRightlytcolor takes precedence over the accent default.
        return preferences.getString("rightlytcolor", defStr);
    }

    /**
     * Returns the "toplytappswipeholdleftdown" string, "" when absent.
     */
    public String getToplytappswipeholdleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytappswipeholdleftdown", ex.getMessage());
        }
        return preferences.getString("toplytappswipeholdleftdown", "");
    }

    /**
     * Stores the "bottomlytactionswiperightup" int.
     */
    public void setBottomlytactionswiperightup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionswiperightup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionswiperightup", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytactionswipeholdrightup" as an int via apply.
     */
    public void setLeftlytactionswipeholdrightup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionswipeholdrightup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionswipeholdrightup", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytactionappshortcutswipedown" int; its getter falls back to 0.
     */
    public void setRightlytactionappshortcutswipedown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionappshortcutswipedown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionappshortcutswipedown", ex.getMessage());
        }
    }

    /**
     * Writes "rightvibrateeffect" as an int. getRightvibrateeffect defaults to 0.
     */
    public void setRightvibrateeffect(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightvibrateeffect", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightvibrateeffect", ex.getMessage());
        }
    }

    /**
     * Stores the "toplytswipeholdon" int; getToplytswipeholdon returns 1 without it.
     */
    public void setToplytswipeholdon(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytswipeholdon", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytswipeholdon", ex.getMessage());
        }
    }

    /**
     * Reads the "appssyncblacklist" int, 0 until setAppssyncblacklist writes it.
     */
    public int getAppssyncblacklist(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_appssyncblacklist", ex.getMessage());
        }
        return preferences.getInt("appssyncblacklist", 0);
    }

    /**
     * Returns "bottomswipeholdwaitfingerup", defaulting to 0.
     */
    public int getBottomswipeholdwaitfingerup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomswipeholdwaitfingerup", ex.getMessage());
        }
        return preferences.getInt("bottomswipeholdwaitfingerup", 0);
    }

    /**
     * Reads the "leftlyttrasparency" float, 0.50f when absent; this matches the default of the
     * right, top and bottom edges.
     */
    public float getLeftlyttrasparency(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlyttrasparency", ex.getMessage());
        }
        return preferences.getFloat("leftlyttrasparency", 0.50f);
    }

    /**
     * Returns "rightlytheight", 49 when absent, giving the right edge the same 3 by 49 default as
     * the left.
     */
    public int getRightlytheight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytheight", ex.getMessage());
        }
        return preferences.getInt("rightlytheight", 49);
    }

    /**
     * Reads the "toplytappswipeholdright" string with an empty default.
     */
    public String getToplytappswipeholdright(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytappswipeholdright", ex.getMessage());
        }
        return preferences.getString("toplytappswipeholdright", "");
    }

    /**
     * Stores "bottomlytactionswipeup" as an int.
     */
    public void setBottomlytactionswipeup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytactionswipeup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytactionswipeup", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytactionswipeholdup" int through apply.
     */
    public void setLeftlytactionswipeholdup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionswipeholdup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionswipeholdup", ex.getMessage());
        }
    }

    /**
     * Stores "rightlytactionappshortcutswipeholddown" as an int.
     */
    public void setRightlytactionappshortcutswipeholddown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionappshortcutswipeholddown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionappshortcutswipeholddown", ex.getMessage());
        }
    }

    /**
     * Writes the "rotation" int. getRotation defaults to 1, while "forcerotation" defaults to 0.
     */
    public void setRotation(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rotation", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rotation", ex.getMessage());
        }
    }

    /**
     * Stores a float under "toplyttrasparency"; the getter defaults to 0.50f.
     */
    public void setToplyttrasparency(Context context, float number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // Must stay a float write; getToplyttrasparency reads it with getFloat.
            editor.putFloat("toplyttrasparency", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplyttrasparency", ex.getMessage());
        }
    }

    /**
     * Reads "batteryoptimizationsnoshowagain" with a 0 default, so a fresh install reports 0 until
     * the setter stores another value.
     */
    public int getBatteryoptimizationsnoshowagain(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_batteryoptimizationsnoshowagain", ex.getMessage());
        }
        return preferences.getInt("batteryoptimizationsnoshowagain", 0);
    }

    /**
     * Returns the "bottomvibrate" int, defaulting to 1.
     */
    public int getBottomvibrate(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomvibrate", ex.getMessage());
        }
        return preferences.getInt("bottomvibrate", 1);
    }

    /**
     * Reads "leftlytwidth" with a default of 3.
     */
    public int getLeftlytwidth(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytwidth", ex.getMessage());
        }
        return preferences.getInt("leftlytwidth", 3);
    }

    /**
     * Returns the "rightlyton" int, 1 when absent.
     */
    public int getRightlyton(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlyton", ex.getMessage());
        }
        return preferences.getInt("rightlyton", 1);
    }

    /**
     * Reads the "toplytappswipeholdrightdown" string, "" if never set.
     */
    public String getToplytappswipeholdrightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytappswipeholdrightdown", ex.getMessage());
        }
        return preferences.getString("toplytappswipeholdrightdown", "");
    }

    /**
     * Stores the "bottomlytalignment" int; getBottomlytalignment defaults to 0.
     */
    public void setBottomlytalignment(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytalignment", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytalignment", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytactionswiperight" as an int via apply.
     */
    public void setLeftlytactionswiperight(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionswiperight", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionswiperight", ex.getMessage());
        }
    }


    /**
     * Stores the "rightlytactionappshortcutswipeholdleft" int.
     */
    public void setRightlytactionappshortcutswipeholdleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionappshortcutswipeholdleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionappshortcutswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Saves the "screenshotpath" string. getScreenshotpath returns "" when absent, so callers can
     * check for an empty path to tell that none was set.
     */
    public void setScreenshotpath(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("screenshotpath", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_screenshotpath", ex.getMessage());
        }
    }

    /**
     * Writes "toplytwidth" as an int; the getter defaults to 49.
     */
    public void setToplytwidth(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytwidth", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytwidth", ex.getMessage());
        }
    }

    /**
     * Reads the "bottomlytactionappshortcutswipeholdleft" int, 0 when missing.
     */
    public int getBottomlytactionappshortcutswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionappshortcutswipeholdleft", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionappshortcutswipeholdleft", 0);
    }

    /**
     * Returns "bottomvibrateeffect", defaulting to 0.
     */
    public int getBottomvibrateeffect(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomvibrateeffect", ex.getMessage());
        }
        return preferences.getInt("bottomvibrateeffect", 0);
    }

    /**
     * Reads the "leftpopupicon" int with a default of 1.
     */
    public int getLeftpopupicon(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftpopupicon", ex.getMessage());
        }
        return preferences.getInt("leftpopupicon", 1);
    }

    /**
     * Returns the "rightlytshortcutswipedown" string, "" when absent.
     */
    public String getRightlytshortcutswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytshortcutswipedown", ex.getMessage());
        }
        return preferences.getString("rightlytshortcutswipedown", "");
    }

    /**
     * Reads "toplytappswipeleft" as a string, defaulting to "".
     */
    public String getToplytappswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytappswipeleft", ex.getMessage());
        }
        return preferences.getString("toplytappswipeleft", "");
    }

    /**
     * Stores a string under "bottomlytappswipeholdleft" via apply.
     */
    public void setBottomlytappswipeholdleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytappswipeholdleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytappswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytactionswiperightdown" int.
     */
    public void setLeftlytactionswiperightdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionswiperightdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionswiperightdown", ex.getMessage());
        }
    }

    /**
     * Stores "rightlytactionappshortcutswipeholdleftdown" as an int.
     */
    public void setRightlytactionappshortcutswipeholdleftdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionappshortcutswipeholdleftdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionappshortcutswipeholdleftdown", ex.getMessage());
        }
    }

    /**
     * Writes the "servicepause" int. getServicepause returns 0 before any write.
     */
    public void setServicepause(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("servicepause", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_servicepause", ex.getMessage());
        }
    }

    /**
     * Stores "toppopupicon"; its getter falls back to 1.
     */
    public void setToppopupicon(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toppopupicon", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toppopupicon", ex.getMessage());
        }
    }

    /**
     * Reads the "bottomlytactionappshortcutswipeholdleftup" int, 0 when absent.
     */
    public int getBottomlytactionappshortcutswipeholdleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionappshortcutswipeholdleftup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionappshortcutswipeholdleftup", 0);
    }

    /**
     * Returns "forcerotation", defaulting to 0.
     */
    public int getForcerotation(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_forcerotation", ex.getMessage());
        }
        return preferences.getInt("forcerotation", 0);
    }

    /**
     * Reads the "leftsound" int, 1 when never stored.
     */
    public int getLeftsound(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftsound", ex.getMessage());
        }
        return preferences.getInt("leftsound", 1);
    }

    /**
     * Returns the "rightlytshortcutswipeholddown" string with "" as default.
     */
    public String getRightlytshortcutswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytshortcutswipeholddown", ex.getMessage());
        }
        return preferences.getString("rightlytshortcutswipeholddown", "");
    }

    /**
     * Reads "toplytappswipeleftdown" as a string, "" when absent.
     */
    public String getToplytappswipeleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytappswipeleftdown", ex.getMessage());
        }
        return preferences.getString("toplytappswipeleftdown", "");
    }

    /**
     * Saves the "bottomlytappswipeholdleftup" string through apply.
     */
    public void setBottomlytappswipeholdleftup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytappswipeholdleftup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytappswipeholdleftup", ex.getMessage());
        }
    }

    /**
     * Stores "leftlytactionswiperightup" as an int.
     */
    public void setLeftlytactionswiperightup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionswiperightup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionswiperightup", ex.getMessage());
        }
    }

    /**
     * Writes the "rightlytactionappshortcutswipeholdleftup" int.
     */
    public void setRightlytactionappshortcutswipeholdleftup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionappshortcutswipeholdleftup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionappshortcutswipeholdleftup", ex.getMessage());
        }
    }

    /**
     * Stores the "swipeerror" int. getSwipeerror defaults to 1, so a reader only sees 0 after 0 is
     * written here.
     */
    public void setSwipeerror(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("swipeerror", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_swipeerror", ex.getMessage());
        }
    }

    /**
     * Writes "topsound" as an int; its getter defaults to 1.
     */
    public void setTopsound(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("topsound", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_topsound", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionappshortcutswipeholdright", 0 when missing.
     */
    public int getBottomlytactionappshortcutswipeholdright(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionappshortcutswipeholdright", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionappshortcutswipeholdright", 0);
    }

    /**
     * Returns "highenabledbrightnesslevels" with a default of 0, while min, medium and max default
     * to 1.
     */
    public int getHighenabledbrightnesslevels(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_highenabledbrightnesslevels", ex.getMessage());
        }
        return preferences.getInt("highenabledbrightnesslevels", 0);
    }

    /**
     * Reads the "leftswipeholdwaitfingerup" int, defaulting to 0.
     */
    public int getLeftswipeholdwaitfingerup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftswipeholdwaitfingerup", ex.getMessage());
        }
        return preferences.getInt("leftswipeholdwaitfingerup", 0);
    }

    /**
     * Returns the "rightlytshortcutswipeholdleft" string, "" if absent.
     */
    public String getRightlytshortcutswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytshortcutswipeholdleft", ex.getMessage());
        }
        return preferences.getString("rightlytshortcutswipeholdleft", "");
    }

    /**
     * Reads "toplytappswiperight" as a string, "" when never set.
     */
    public String getToplytappswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytappswiperight", ex.getMessage());
        }
        return preferences.getString("toplytappswiperight", "");
    }

    /**
     * Stores the "bottomlytappswipeholdright" string that getBottomlytappswipeholdright reads
     * back.
     */
    public void setBottomlytappswipeholdright(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytappswipeholdright", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytappswipeholdright", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytactionswipeup", the key getLeftlytactionswipeup reads with a 0 default.
     */
    public void setLeftlytactionswipeup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytactionswipeup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytactionswipeup", ex.getMessage());
        }
    }

    /**
     * Stores the int for "rightlytactionappshortcutswipeholdup" via apply.
     */
    public void setRightlytactionappshortcutswipeholdup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionappshortcutswipeholdup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionappshortcutswipeholdup", ex.getMessage());
        }
    }

    /**
     * Writes the "swipemode" int read by getSwipemode, whose default is 0.
     */
    public void setSwipemode(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("swipemode", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_swipemode", ex.getMessage());
        }
    }

    /**
     * Stores "topswipeholdwaitfingerup"; getTopswipeholdwaitfingerup reads it with a 0 default.
     */
    public void setTopswipeholdwaitfingerup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("topswipeholdwaitfingerup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_topswipeholdwaitfingerup", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionappshortcutswipeholdrightup" as an int, 0 when absent.
     */
    public int getBottomlytactionappshortcutswipeholdrightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionappshortcutswipeholdrightup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionappshortcutswipeholdrightup", 0);
    }

    /**
     * Returns "highvaluebrightnesslevels" with a default of 75, one step below the max default of
     * 100.
     */
    public int getHighvaluebrightnesslevels(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_highvaluebrightnesslevels", ex.getMessage());
        }
        return preferences.getInt("highvaluebrightnesslevels", 75);
    }

    /**
     * Reads the "leftvibrate" int, defaulting to 1.
     */
    public int getLeftvibrate(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftvibrate", ex.getMessage());
        }
        return preferences.getInt("leftvibrate", 1);
    }

    /**
     * Returns the "rightlytshortcutswipeholdleftdown" string, "" when absent.
     */
    public String getRightlytshortcutswipeholdleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytshortcutswipeholdleftdown", ex.getMessage());
        }
        return preferences.getString("rightlytshortcutswipeholdleftdown", "");
    }

    /**
     * Reads "toplytappswiperightdown" as a string with an empty fallback.
     */
    public String getToplytappswiperightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytappswiperightdown", ex.getMessage());
        }
        return preferences.getString("toplytappswiperightdown", "");
    }

    /**
     * Stores the "bottomlytappswipeholdrightup" string via apply.
     */
    public void setBottomlytappswipeholdrightup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytappswipeholdrightup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytappswipeholdrightup", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytalignment" int read by getLeftlytalignment.
     */
    public void setLeftlytalignment(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytalignment", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytalignment", ex.getMessage());
        }
    }

    /**
     * Stores "rightlytactionappshortcutswipeleft" as an int.
     */
    public void setRightlytactionappshortcutswipeleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionappshortcutswipeleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionappshortcutswipeleft", ex.getMessage());
        }
    }

    /**
     * Writes the "theme" int. getTheme falls back to 0, so a reader sees 0 until a value is stored
     * here.
     */
    public void setTheme(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("theme", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_theme", ex.getMessage());
        }
    }

    /**
     * Stores the "topvibrate" int; getTopvibrate defaults to 1, so writing 0 is the only way
     * readers see 0.
     */
    public void setTopvibrate(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("topvibrate", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_topvibrate", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionappshortcutswipeholdup", 0 when missing.
     */
    public int getBottomlytactionappshortcutswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionappshortcutswipeholdup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionappshortcutswipeholdup", 0);
    }

    /**
     * Returns "leftlytactionappshortcutswipedown" as an int, defaulting to 0.
     */
    public int getLeftlytactionappshortcutswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionappshortcutswipedown", ex.getMessage());
        }
        return preferences.getInt("leftlytactionappshortcutswipedown", 0);
    }

    /**
     * Reads the "leftvibrateeffect" int with a 0 default.
     */
    public int getLeftvibrateeffect(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftvibrateeffect", ex.getMessage());
        }
        return preferences.getInt("leftvibrateeffect", 0);
    }

    /**
     * Returns the "rightlytshortcutswipeholdleftup" string, "" when absent.
     */
    public String getRightlytshortcutswipeholdleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytshortcutswipeholdleftup", ex.getMessage());
        }
        return preferences.getString("rightlytshortcutswipeholdleftup", "");
    }

    /**
     * Returns the saved "toplytcolor" string or, failing that, the colorAccent resource as text;
     * the annotation permits the colour id in getString.
     */
    @SuppressLint("ResourceType")
    public String getToplytcolor(Context context) {
        // The default is computed every call, even when a saved colour exists, and any resource
        // error escapes the try block.
        String defStr = context.getResources().getString(R.color.colorAccent);
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytcolor", ex.getMessage());
        }
        // A string stored by setToplytcolor overrides the accent default.
        return preferences.getString("toplytcolor", defStr);
    }

    /**
     * Saves the "bottomlytappswipeholdup" string through apply.
     */
    public void setBottomlytappswipeholdup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytappswipeholdup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytappswipeholdup", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytappswipedown" string read by getLeftlytappswipedown.
     */
    public void setLeftlytappswipedown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytappswipedown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytappswipedown", ex.getMessage());
        }
    }

    /**
     * Stores "rightlytactionappshortcutswipeleftdown" as an int.
     */
    public void setRightlytactionappshortcutswipeleftdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionappshortcutswipeleftdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionappshortcutswipeleftdown", ex.getMessage());
        }
    }

    /**
     * Writes the "toplytactionappshortcutswipedown" int via apply.
     */
    public void setToplytactionappshortcutswipedown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionappshortcutswipedown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionappshortcutswipedown", ex.getMessage());
        }
    }

    /**
     * Stores "topvibrateeffect"; getTopvibrateeffect defaults to 0.
     */
    public void setTopvibrateeffect(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("topvibrateeffect", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_topvibrateeffect", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionappshortcutswipeleft" as an int, 0 when absent.
     */
    public int getBottomlytactionappshortcutswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionappshortcutswipeleft", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionappshortcutswipeleft", 0);
    }

    /**
     * Returns the "leftlytactionappshortcutswipeholddown" int, defaulting to 0.
     */
    public int getLeftlytactionappshortcutswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionappshortcutswipeholddown", ex.getMessage());
        }
        return preferences.getInt("leftlytactionappshortcutswipeholddown", 0);
    }

    /**
     * Reads "lowenabledbrightnesslevels" with a default of 0.
     */
    public int getLowenabledbrightnesslevels(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_lowenabledbrightnesslevels", ex.getMessage());
        }
        return preferences.getInt("lowenabledbrightnesslevels", 0);
    }

    /**
     * Returns the "rightlytshortcutswipeholdup" string, "" if never stored.
     */
    public String getRightlytshortcutswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytshortcutswipeholdup", ex.getMessage());
        }
        return preferences.getString("rightlytshortcutswipeholdup", "");
    }

    /**
     * Reads "toplytheight" with a default of 2; with the width default of 49 the top edge defaults
     * to 49 by 2.
     */
    public int getToplytheight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytheight", ex.getMessage());
        }
        return preferences.getInt("toplytheight", 2);
    }

    /**
     * Saves the "bottomlytappswipeleft" string.
     */
    public void setBottomlytappswipeleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytappswipeleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytappswipeleft", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytappswipeholddown" as a string via apply.
     */
    public void setLeftlytappswipeholddown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytappswipeholddown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytappswipeholddown", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytactionappshortcutswipeleftup" int.
     */
    public void setRightlytactionappshortcutswipeleftup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionappshortcutswipeleftup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionappshortcutswipeleftup", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionappshortcutswipeholddown" as an int.
     */
    public void setToplytactionappshortcutswipeholddown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionappshortcutswipeholddown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionappshortcutswipeholddown", ex.getMessage());
        }
    }

    /**
     * Stores the "tutorial" int that getTutorial reads with a 0 default.
     */
    public void setTutorial(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("tutorial", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_tutorial", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionappshortcutswipeleftup", 0 when absent.
     */
    public int getBottomlytactionappshortcutswipeleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionappshortcutswipeleftup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionappshortcutswipeleftup", 0);
    }

    /**
     * Returns the "leftlytactionappshortcutswipeholdright" int, defaulting to 0.
     */
    public int getLeftlytactionappshortcutswipeholdright(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionappshortcutswipeholdright", ex.getMessage());
        }
        return preferences.getInt("leftlytactionappshortcutswipeholdright", 0);
    }

    /**
     * Reads "lowvaluebrightnesslevels" with a default of 25, between the min default of 10 and the
     * medium default of 50.
     */
    public int getLowvaluebrightnesslevels(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_lowvaluebrightnesslevels", ex.getMessage());
        }
        return preferences.getInt("lowvaluebrightnesslevels", 25);
    }

    /**
     * Returns the "rightlytshortcutswipeleft" string, "" when absent.
     */
    public String getRightlytshortcutswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytshortcutswipeleft", ex.getMessage());
        }
        return preferences.getString("rightlytshortcutswipeleft", "");
    }

    /**
     * Reads the "toplyton" int with a default of 1.
     */
    public int getToplyton(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplyton", ex.getMessage());
        }
        return preferences.getInt("toplyton", 1);
    }

    /**
     * Saves the "bottomlytappswipeleftup" string through apply.
     */
    public void setBottomlytappswipeleftup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytappswipeleftup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytappswipeleftup", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytappswipeholdright" as a string.
     */
    public void setLeftlytappswipeholdright(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytappswipeholdright", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytappswipeholdright", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytactionappshortcutswipeup" int.
     */
    public void setRightlytactionappshortcutswipeup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionappshortcutswipeup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionappshortcutswipeup", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionappshortcutswipeholdleft" as an int via apply.
     */
    public void setToplytactionappshortcutswipeholdleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionappshortcutswipeholdleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionappshortcutswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionappshortcutswiperight", 0 when missing.
     */
    public int getBottomlytactionappshortcutswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionappshortcutswiperight", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionappshortcutswiperight", 0);
    }

    /**
     * Returns "leftlytactionappshortcutswipeholdrightdown", defaulting to 0.
     */
    public int getLeftlytactionappshortcutswipeholdrightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionappshortcutswipeholdrightdown", ex.getMessage());
        }
        return preferences.getInt("leftlytactionappshortcutswipeholdrightdown", 0);
    }

    /**
     * Reads the "lytoffblacklist" int, 0 until setLytoffblacklist stores it.
     */
    public int getLytoffblacklist(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_lytoffblacklist", ex.getMessage());
        }
        return preferences.getInt("lytoffblacklist", 0);
    }

    /**
     * Returns the "rightlytshortcutswipeleftdown" string with "" as default.
     */
    public String getRightlytshortcutswipeleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytshortcutswipeleftdown", ex.getMessage());
        }
        return preferences.getString("rightlytshortcutswipeleftdown", "");
    }

    /**
     * Reads "toplytshortcutswipedown" as a string, "" when absent.
     */
    public String getToplytshortcutswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytshortcutswipedown", ex.getMessage());
        }
        return preferences.getString("toplytshortcutswipedown", "");
    }

    /**
     * Stores the "bottomlytappswiperight" string.
     */
    public void setBottomlytappswiperight(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytappswiperight", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytappswiperight", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytappswipeholdrightdown" string via apply.
     */
    public void setLeftlytappswipeholdrightdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytappswipeholdrightdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytappswipeholdrightdown", ex.getMessage());
        }
    }

    /**
     * Stores "rightlytactionswipedown" as an int.
     */
    public void setRightlytactionswipedown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionswipedown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionswipedown", ex.getMessage());
        }
    }

    /**
     * Writes the "toplytactionappshortcutswipeholdleftdown" int.
     */
    public void setToplytactionappshortcutswipeholdleftdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionappshortcutswipeholdleftdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionappshortcutswipeholdleftdown", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionappshortcutswiperightup", 0 when absent.
     */
    public int getBottomlytactionappshortcutswiperightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionappshortcutswiperightup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionappshortcutswiperightup", 0);
    }

    /**
     * Returns "leftlytactionappshortcutswipeholdrightup" as an int, defaulting to 0.
     */
    public int getLeftlytactionappshortcutswipeholdrightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionappshortcutswipeholdrightup", ex.getMessage());
        }
        return preferences.getInt("leftlytactionappshortcutswipeholdrightup", 0);
    }

    /**
     * Reads "maxenabledbrightnesslevels" with a default of 1.
     */
    public int getMaxenabledbrightnesslevels(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_maxenabledbrightnesslevels", ex.getMessage());
        }
        return preferences.getInt("maxenabledbrightnesslevels", 1);
    }

    /**
     * Returns the "rightlytshortcutswipeleftup" string, "" when missing.
     */
    public String getRightlytshortcutswipeleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytshortcutswipeleftup", ex.getMessage());
        }
        return preferences.getString("rightlytshortcutswipeleftup", "");
    }

    /**
     * Reads "toplytshortcutswipeholddown" as a string with an empty fallback.
     */
    public String getToplytshortcutswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytshortcutswipeholddown", ex.getMessage());
        }
        return preferences.getString("toplytshortcutswipeholddown", "");
    }

    /**
     * Saves the "bottomlytappswiperightup" string through apply.
     */
    public void setBottomlytappswiperightup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytappswiperightup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytappswiperightup", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytappswipeholdrightup" as a string.
     */
    public void setLeftlytappswipeholdrightup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytappswipeholdrightup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytappswipeholdrightup", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytactionswipeholddown" int.
     */
    public void setRightlytactionswipeholddown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionswipeholddown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionswipeholddown", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionappshortcutswipeholdright" as an int via apply.
     */
    public void setToplytactionappshortcutswipeholdright(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionappshortcutswipeholdright", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionappshortcutswipeholdright", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionappshortcutswipeup", 0 when absent.
     */
    public int getBottomlytactionappshortcutswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionappshortcutswipeup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionappshortcutswipeup", 0);
    }

    /**
     * Returns the "leftlytactionappshortcutswipeholdup" int, defaulting to 0.
     */
    public int getLeftlytactionappshortcutswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionappshortcutswipeholdup", ex.getMessage());
        }
        return preferences.getInt("leftlytactionappshortcutswipeholdup", 0);
    }

    /**
     * Reads "maxvaluebrightnesslevels" with a default of 100, the top of the 10, 25, 50, 75, 100
     * default ladder.
     */
    public int getMaxvaluebrightnesslevels(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_maxvaluebrightnesslevels", ex.getMessage());
        }
        return preferences.getInt("maxvaluebrightnesslevels", 100);
    }

    /**
     * Returns the "rightlytshortcutswipeup" string, "" when never set.
     */
    public String getRightlytshortcutswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytshortcutswipeup", ex.getMessage());
        }
        return preferences.getString("rightlytshortcutswipeup", "");
    }

    /**
     * Reads "toplytshortcutswipeholdleft" as a string, defaulting to "".
     */
    public String getToplytshortcutswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytshortcutswipeholdleft", ex.getMessage());
        }
        return preferences.getString("toplytshortcutswipeholdleft", "");
    }

    /**
     * Stores the "bottomlytappswipeup" string.
     */
    public void setBottomlytappswipeup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytappswipeup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytappswipeup", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytappswipeholdup" as a string via apply.
     */
    public void setLeftlytappswipeholdup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytappswipeholdup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytappswipeholdup", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytactionswipeholdleft" int.
     */
    public void setRightlytactionswipeholdleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionswipeholdleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionappshortcutswipeholdrightdown" as an int.
     */
    public void setToplytactionappshortcutswipeholdrightdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionappshortcutswipeholdrightdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionappshortcutswipeholdrightdown", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionswipeholdleft", 0 when absent.
     */
    public int getBottomlytactionswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionswipeholdleft", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionswipeholdleft", 0);
    }

    /**
     * Returns the "leftlytactionappshortcutswiperight" int, defaulting to 0.
     */
    public int getLeftlytactionappshortcutswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionappshortcutswiperight", ex.getMessage());
        }
        return preferences.getInt("leftlytactionappshortcutswiperight", 0);
    }

    /**
     * Reads "mediumenabledbrightnesslevels" with a default of 1.
     */
    public int getMediumenabledbrightnesslevels(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_mediumenabledbrightnesslevels", ex.getMessage());
        }
        return preferences.getInt("mediumenabledbrightnesslevels", 1);
    }

    /**
     * Returns "rightlytswipeholdduration", 3 when absent.
     */
    public int getRightlytswipeholdduration(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytswipeholdduration", ex.getMessage());
        }
        return preferences.getInt("rightlytswipeholdduration", 3);
    }

    /**
     * Reads "toplytshortcutswipeholdleftdown" as a string, "" if missing.
     */
    public String getToplytshortcutswipeholdleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytshortcutswipeholdleftdown", ex.getMessage());
        }
        return preferences.getString("toplytshortcutswipeholdleftdown", "");
    }

    /**
     * Stores the "bottomlytcolor" string. Once written, getBottomlytcolor returns it instead of
     * the accent colour.
     */
    public void setBottomlytcolor(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytcolor",str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytcolor", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytappswiperight" string through apply.
     */
    public void setLeftlytappswiperight(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytappswiperight",str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytappswiperight", ex.getMessage());
        }
    }

    /**
     * Stores "rightlytactionswipeholdleftdown" as an int.
     */
    public void setRightlytactionswipeholdleftdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionswipeholdleftdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionswipeholdleftdown", ex.getMessage());
        }
    }

    /**
     * Writes the "toplytactionappshortcutswipeleft" int.
     */
    public void setToplytactionappshortcutswipeleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionappshortcutswipeleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionappshortcutswipeleft", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionswipeholdleftup", 0 when absent.
     */
    public int getBottomlytactionswipeholdleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionswipeholdleftup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionswipeholdleftup", 0);
    }

    /**
     * Returns the "leftlytactionappshortcutswiperightdown" int with 0 as default.
     */
    public int getLeftlytactionappshortcutswiperightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionappshortcutswiperightdown", ex.getMessage());
        }
        return preferences.getInt("leftlytactionappshortcutswiperightdown", 0);
    }

    /**
     * Reads "mediumvaluebrightnesslevels" with a default of 50, the middle step of the default
     * ladder.
     */
    public int getMediumvaluebrightnesslevels(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_mediumvaluebrightnesslevels", ex.getMessage());
        }
        return preferences.getInt("mediumvaluebrightnesslevels", 50);
    }

    /**
     * Returns "rightlytswipeholdon", 1 when absent.
     */
    public int getRightlytswipeholdon(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytswipeholdon", ex.getMessage());
        }
        return preferences.getInt("rightlytswipeholdon", 1);
    }

    /**
     * Reads the "toplytshortcutswipeholdright" string, "" when never saved.
     */
    public String getToplytshortcutswipeholdright(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytshortcutswipeholdright", ex.getMessage());
        }
        return preferences.getString("toplytshortcutswipeholdright", "");
    }

    /**
     * Stores "bottomlytheight"; getBottomlytheight reads it with a default of 2.
     */
    public void setBottomlytheight(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlytheight", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytheight", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytappswiperightdown" as a string via apply.
     */
    public void setLeftlytappswiperightdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytappswiperightdown",str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytappswiperightdown", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytactionswipeholdleftup" int.
     */
    public void setRightlytactionswipeholdleftup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionswipeholdleftup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionswipeholdleftup", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionappshortcutswipeleftdown" as an int.
     */
    public void setToplytactionappshortcutswipeleftdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionappshortcutswipeleftdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionappshortcutswipeleftdown", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionswipeholdright", 0 when absent.
     */
    public int getBottomlytactionswipeholdright(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionswipeholdright", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionswipeholdright", 0);
    }

    /**
     * Returns "leftlytactionappshortcutswiperightup", defaulting to 0.
     */
    public int getLeftlytactionappshortcutswiperightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionappshortcutswiperightup", ex.getMessage());
        }
        return preferences.getInt("leftlytactionappshortcutswiperightup", 0);
    }

    /**
     * Reads "minenabledbrightnesslevels" with a default of 1.
     */
    public int getMinenabledbrightnesslevels(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_minenabledbrightnesslevels", ex.getMessage());
        }
        return preferences.getInt("minenabledbrightnesslevels", 1);
    }

    /**
     * Returns the "rightlyttrasparency" float, 0.50f when absent.
     */
    public float getRightlyttrasparency(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlyttrasparency", ex.getMessage());
        }
        return preferences.getFloat("rightlyttrasparency", 0.50f);
    }

    /**
     * Reads "toplytshortcutswipeholdrightdown" as a string, "" if never set.
     */
    public String getToplytshortcutswipeholdrightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytshortcutswipeholdrightdown", ex.getMessage());
        }
        return preferences.getString("toplytshortcutswipeholdrightdown", "");
    }

    /**
     * Stores the "bottomlyton" int that getBottomlyton reads with a default of 1.
     */
    public void setBottomlyton(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("bottomlyton", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlyton", ex.getMessage());
        }
    }

    /**
     * Writes the "leftlytappswiperightup" string.
     */
    public void setLeftlytappswiperightup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytappswiperightup",str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytappswiperightup", ex.getMessage());
        }
    }

    /**
     * Stores "rightlytactionswipeholdup" as an int via apply.
     */
    public void setRightlytactionswipeholdup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionswipeholdup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionswipeholdup", ex.getMessage());
        }
    }

    /**
     * Writes the "toplytactionappshortcutswiperight" int.
     */
    public void setToplytactionappshortcutswiperight(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionappshortcutswiperight", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionappshortcutswiperight", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionswipeholdrightup", 0 when absent.
     */
    public int getBottomlytactionswipeholdrightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionswipeholdrightup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionswipeholdrightup", 0);
    }

    /**
     * Returns "leftlytactionappshortcutswipeup" as an int, defaulting to 0.
     */
    public int getLeftlytactionappshortcutswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionappshortcutswipeup", ex.getMessage());
        }
        return preferences.getInt("leftlytactionappshortcutswipeup", 0);
    }

    /**
     * Reads "minvaluebrightnesslevels" with a default of 10, the lowest step of the default
     * ladder.
     */
    public int getMinvaluebrightnesslevels(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_minvaluebrightnesslevels", ex.getMessage());
        }
        return preferences.getInt("minvaluebrightnesslevels", 10);
    }

    /**
     * Returns "rightlytwidth", 3 when absent.
     */
    public int getRightlytwidth(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytwidth", ex.getMessage());
        }
        return preferences.getInt("rightlytwidth", 3);
    }

    /**
     * Reads "toplytshortcutswipeleft" as a string with an empty default.
     */
    public String getToplytshortcutswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytshortcutswipeleft", ex.getMessage());
        }
        return preferences.getString("toplytshortcutswipeleft", "");
    }

    /**
     * Saves the "bottomlytshortcutswipeholdleft" string through apply.
     */
    public void setBottomlytshortcutswipeholdleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytshortcutswipeholdleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytshortcutswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytappswipeup" as a string.
     */
    public void setLeftlytappswipeup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytappswipeup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytappswipeup", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytactionswipeleft" int.
     */
    public void setRightlytactionswipeleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionswipeleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionswipeleft", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionappshortcutswiperightdown" as an int via apply.
     */
    public void setToplytactionappshortcutswiperightdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionappshortcutswiperightdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionappshortcutswiperightdown", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionswipeholdup", 0 when absent.
     */
    public int getBottomlytactionswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionswipeholdup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionswipeholdup", 0);
    }

    /**
     * Returns the "leftlytactionswipedown" int, defaulting to 0.
     */
    public int getLeftlytactionswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionswipedown", ex.getMessage());
        }
        return preferences.getInt("leftlytactionswipedown", 0);
    }

    /**
     * Reads the "privacy" int that setPrivacy writes; 0 until that setter has run.
     */
    public int getPrivacy(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_privacy", ex.getMessage());
        }
        return preferences.getInt("privacy", 0);
    }

    /**
     * Returns "rightpopupicon", 1 when absent.
     */
    public int getRightpopupicon(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightpopupicon", ex.getMessage());
        }
        return preferences.getInt("rightpopupicon", 1);
    }

    /**
     * Reads "toplytshortcutswipeleftdown" as a string, "" when missing.
     */
    public String getToplytshortcutswipeleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytshortcutswipeleftdown", ex.getMessage());
        }
        return preferences.getString("toplytshortcutswipeleftdown", "");
    }

    /**
     * Saves the "bottomlytshortcutswipeholdleftup" string.
     */
    public void setBottomlytshortcutswipeholdleftup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytshortcutswipeholdleftup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytshortcutswipeholdleftup", ex.getMessage());
        }
    }

    /**
     * Stores the "leftlytcolor" string; afterwards getLeftlytcolor returns it rather than the
     * accent colour.
     */
    public void setLeftlytcolor(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytcolor",str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytcolor", ex.getMessage());
        }
    }

    /**
     * Writes the "rightlytactionswipeleftdown" int via apply.
     */
    public void setRightlytactionswipeleftdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionswipeleftdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionswipeleftdown", ex.getMessage());
        }
    }

    /**
     * Stores "toplytactionswipedown" as an int.
     */
    public void setToplytactionswipedown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionswipedown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionswipedown", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionswipeleft", 0 when absent.
     */
    public int getBottomlytactionswipeleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionswipeleft", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionswipeleft", 0);
    }

    /**
     * Returns the "leftlytactionswipeholddown" int, defaulting to 0.
     */
    public int getLeftlytactionswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionswipeholddown", ex.getMessage());
        }
        return preferences.getInt("leftlytactionswipeholddown", 0);
    }

    /**
     * Returns the stored "ratefirstdatetimeopen" long, or the current time in milliseconds when
     * none is stored.
     */
    public long getRatefirstdatetimeopen(Context context) {
        // The fallback is taken fresh on every call and never written back, so two reads before
        // any save differ: one at 1000 ms returns 1000, one at 5000 ms returns 5000, until
        // setRatefirstdatetimeopen stores a value.
        long defDateTime = System.currentTimeMillis();
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_ratefirstdatetimeopen", ex.getMessage());
        }
        // getLong matches the putLong used by the setter; an int stored under this key would throw
        // ClassCastException here.
        return preferences.getLong("ratefirstdatetimeopen", defDateTime);
    }

    /**
     * Reads the "rightsound" int with a default of 1.
     */
    public int getRightsound(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightsound", ex.getMessage());
        }
        return preferences.getInt("rightsound", 1);
    }

    /**
     * Returns the "toplytshortcutswiperight" string, "" when absent.
     */
    public String getToplytshortcutswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytshortcutswiperight", ex.getMessage());
        }
        return preferences.getString("toplytshortcutswiperight", "");
    }

    /**
     * Saves the "bottomlytshortcutswipeholdright" string through apply.
     */
    public void setBottomlytshortcutswipeholdright(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytshortcutswipeholdright", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytshortcutswipeholdright", ex.getMessage());
        }
    }

    /**
     * Stores "leftlytheight"; getLeftlytheight defaults to 49.
     */
    public void setLeftlytheight(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlytheight", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytheight", ex.getMessage());
        }
    }

    /**
     * Writes the "rightlytactionswipeleftup" int.
     */
    public void setRightlytactionswipeleftup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionswipeleftup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionswipeleftup", ex.getMessage());
        }
    }

    /**
     * Stores "toplytactionswipeholddown" as an int via apply.
     */
    public void setToplytactionswipeholddown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionswipeholddown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionswipeholddown", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionswipeleftup", 0 when absent.
     */
    public int getBottomlytactionswipeleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionswipeleftup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionswipeleftup", 0);
    }

    /**
     * Returns the "leftlytactionswipeholdright" int, defaulting to 0.
     */
    public int getLeftlytactionswipeholdright(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionswipeholdright", ex.getMessage());
        }
        return preferences.getInt("leftlytactionswipeholdright", 0);
    }

    /**
     * Reads "rateopencount" with a default of 0; callers that count must read, add and store it
     * back with setRateopencount.
     */
    public int getRateopencount(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rateopencount", ex.getMessage());
        }
        return preferences.getInt("rateopencount", 0);
    }

    /**
     * Returns "rightswipeholdwaitfingerup", 0 when absent.
     */
    public int getRightswipeholdwaitfingerup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightswipeholdwaitfingerup", ex.getMessage());
        }
        return preferences.getInt("rightswipeholdwaitfingerup", 0);
    }

    /**
     * Reads "toplytshortcutswiperightdown" as a string, "" if missing.
     */
    public String getToplytshortcutswiperightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytshortcutswiperightdown", ex.getMessage());
        }
        return preferences.getString("toplytshortcutswiperightdown", "");
    }

    /**
     * Saves the "bottomlytshortcutswipeholdrightup" string.
     */
    public void setBottomlytshortcutswipeholdrightup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytshortcutswipeholdrightup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytshortcutswipeholdrightup", ex.getMessage());
        }
    }

    /**
     * Stores the "leftlyton" int; getLeftlyton reads it with a default of 1.
     */
    public void setLeftlyton(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("leftlyton", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlyton", ex.getMessage());
        }
    }

    /**
     * Writes "rightlytactionswipeup" as an int through apply.
     */
    public void setRightlytactionswipeup(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytactionswipeup", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytactionswipeup", ex.getMessage());
        }
    }

    /**
     * Stores the "toplytactionswipeholdleft" int.
     */
    public void setToplytactionswipeholdleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionswipeholdleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionswiperight", 0 when absent.
     */
    public int getBottomlytactionswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionswiperight", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionswiperight", 0);
    }

    /**
     * Returns "leftlytactionswipeholdrightdown", defaulting to 0.
     */
    public int getLeftlytactionswipeholdrightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionswipeholdrightdown", ex.getMessage());
        }
        return preferences.getInt("leftlytactionswipeholdrightdown", 0);
    }

    /**
     * Reads the "rateshowdialog" boolean with a default of true, so it stays true until
     * setRateshowdialog stores false.
     */
    public boolean getRateshowdialog(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rateshowdialog", ex.getMessage());
        }
        return preferences.getBoolean("rateshowdialog", true);
    }

    /**
     * Returns the "rightvibrate" int, 1 when absent.
     */
    public int getRightvibrate(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightvibrate", ex.getMessage());
        }
        return preferences.getInt("rightvibrate", 1);
    }

    /**
     * Reads "toplytswipeholdduration" with a default of 3.
     */
    public int getToplytswipeholdduration(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytswipeholdduration", ex.getMessage());
        }
        return preferences.getInt("toplytswipeholdduration", 3);
    }

    /**
     * Saves the "bottomlytshortcutswipeholdup" string via apply.
     */
    public void setBottomlytshortcutswipeholdup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytshortcutswipeholdup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytshortcutswipeholdup", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytshortcutswipedown" as a string.
     */
    public void setLeftlytshortcutswipedown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytshortcutswipedown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytshortcutswipedown", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytalignment" int read by getRightlytalignment with a 0 default.
     */
    public void setRightlytalignment(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("rightlytalignment", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytalignment", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionswipeholdleftdown" as an int.
     */
    public void setToplytactionswipeholdleftdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionswipeholdleftdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionswipeholdleftdown", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionswiperightup", 0 when absent.
     */
    public int getBottomlytactionswiperightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionswiperightup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionswiperightup", 0);
    }

    /**
     * Returns the "leftlytactionswipeholdrightup" int, defaulting to 0.
     */
    public int getLeftlytactionswipeholdrightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionswipeholdrightup", ex.getMessage());
        }
        return preferences.getInt("leftlytactionswipeholdrightup", 0);
    }

    /**
     * Reads "rightlytactionappshortcutswipedown", 0 when missing.
     */
    public int getRightlytactionappshortcutswipedown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionappshortcutswipedown", ex.getMessage());
        }
        return preferences.getInt("rightlytactionappshortcutswipedown", 0);
    }

    /**
     * Returns "rightvibrateeffect" with a 0 default.
     */
    public int getRightvibrateeffect(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightvibrateeffect", ex.getMessage());
        }
        return preferences.getInt("rightvibrateeffect", 0);
    }

    /**
     * Reads the "toplytswipeholdon" int, 1 when absent.
     */
    public int getToplytswipeholdon(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytswipeholdon", ex.getMessage());
        }
        return preferences.getInt("toplytswipeholdon", 1);
    }

    /**
     * Saves the "bottomlytshortcutswipeleft" string.
     */
    public void setBottomlytshortcutswipeleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytshortcutswipeleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytshortcutswipeleft", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytshortcutswipeholddown" as a string through apply.
     */
    public void setLeftlytshortcutswipeholddown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytshortcutswipeholddown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytshortcutswipeholddown", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytappswipedown" string.
     */
    public void setRightlytappswipedown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytappswipedown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytappswipedown", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionswipeholdright" as an int.
     */
    public void setToplytactionswipeholdright(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionswipeholdright", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionswipeholdright", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytactionswipeup", 0 when absent.
     */
    public int getBottomlytactionswipeup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytactionswipeup", ex.getMessage());
        }
        return preferences.getInt("bottomlytactionswipeup", 0);
    }

    /**
     * Returns the "leftlytactionswipeholdup" int, defaulting to 0.
     */
    public int getLeftlytactionswipeholdup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionswipeholdup", ex.getMessage());
        }
        return preferences.getInt("leftlytactionswipeholdup", 0);
    }

    /**
     * Reads "rightlytactionappshortcutswipeholddown", 0 when missing.
     */
    public int getRightlytactionappshortcutswipeholddown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionappshortcutswipeholddown", ex.getMessage());
        }
        return preferences.getInt("rightlytactionappshortcutswipeholddown", 0);
    }

    /**
     * Returns the "rotation" int with a default of 1, so it reads as 1 until setRotation stores
     * another value.
     */
    public int getRotation(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rotation", ex.getMessage());
        }
        return preferences.getInt("rotation", 1);
    }

    /**
     * Reads the "toplyttrasparency" float, 0.50f when absent, matching the other three edges.
     */
    public float getToplyttrasparency(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplyttrasparency", ex.getMessage());
        }
        return preferences.getFloat("toplyttrasparency", 0.50f);
    }

    /**
     * Saves the "bottomlytshortcutswipeleftup" string via apply.
     */
    public void setBottomlytshortcutswipeleftup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytshortcutswipeleftup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytshortcutswipeleftup", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytshortcutswipeholdright" as a string.
     */
    public void setLeftlytshortcutswipeholdright(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytshortcutswipeholdright", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytshortcutswipeholdright", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytappswipeholddown" string.
     */
    public void setRightlytappswipeholddown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytappswipeholddown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytappswipeholddown", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionswipeholdrightdown" as an int.
     */
    public void setToplytactionswipeholdrightdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionswipeholdrightdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionswipeholdrightdown", ex.getMessage());
        }
    }

    /**
     * Reads "bottomlytalignment", 0 when absent.
     */
    public int getBottomlytalignment(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytalignment", ex.getMessage());
        }
        return preferences.getInt("bottomlytalignment", 0);
    }

    /**
     * Returns the "leftlytactionswiperight" int, defaulting to 0.
     */
    public int getLeftlytactionswiperight(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionswiperight", ex.getMessage());
        }
        return preferences.getInt("leftlytactionswiperight", 0);
    }

    /**
     * Reads "rightlytactionappshortcutswipeholdleft", 0 when missing.
     */
    public int getRightlytactionappshortcutswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionappshortcutswipeholdleft", ex.getMessage());
        }
        return preferences.getInt("rightlytactionappshortcutswipeholdleft", 0);
    }

    /**
     * Returns the "screenshotpath" string, "" when no path was stored by setScreenshotpath.
     */
    public String getScreenshotpath(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_screenshotpath", ex.getMessage());
        }
        return preferences.getString("screenshotpath", "");
    }

    /**
     * Reads "toplytwidth" with a default of 49, the same default as the bottom edge's width.
     */
    public int getToplytwidth(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toplytwidth", ex.getMessage());
        }
        return preferences.getInt("toplytwidth", 49);
    }

    /**
     * Saves the "bottomlytshortcutswiperight" string through apply.
     */
    public void setBottomlytshortcutswiperight(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytshortcutswiperight", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytshortcutswiperight", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytshortcutswipeholdrightdown" as a string.
     */
    public void setLeftlytshortcutswipeholdrightdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytshortcutswipeholdrightdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytshortcutswipeholdrightdown", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytappswipeholdleft" string.
     */
    public void setRightlytappswipeholdleft(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytappswipeholdleft", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytappswipeholdleft", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionswipeleft" as an int via apply.
     */
    public void setToplytactionswipeleft(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionswipeleft", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionswipeleft", ex.getMessage());
        }
    }

    /**
     * Reads the "bottomlytappswipeholdleft" string, "" when absent.
     */
    public String getBottomlytappswipeholdleft(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytappswipeholdleft", ex.getMessage());
        }
        return preferences.getString("bottomlytappswipeholdleft", "");
    }

    /**
     * Returns "leftlytactionswiperightdown", defaulting to 0.
     */
    public int getLeftlytactionswiperightdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionswiperightdown", ex.getMessage());
        }
        return preferences.getInt("leftlytactionswiperightdown", 0);
    }

    /**
     * Reads "rightlytactionappshortcutswipeholdleftdown", 0 when missing.
     */
    public int getRightlytactionappshortcutswipeholdleftdown(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionappshortcutswipeholdleftdown", ex.getMessage());
        }
        return preferences.getInt("rightlytactionappshortcutswipeholdleftdown", 0);
    }

    /**
     * Returns the "servicepause" int, 0 until setServicepause stores a value.
     */
    public int getServicepause(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_servicepause", ex.getMessage());
        }
        return preferences.getInt("servicepause", 0);
    }

    /**
     * Reads "toppopupicon" with a default of 1, matching the other edges' popup icon keys.
     */
    public int getToppopupicon(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toppopupicon", ex.getMessage());
        }
        return preferences.getInt("toppopupicon", 1);
    }

    /**
     * Saves the "bottomlytshortcutswiperightup" string.
     */
    public void setBottomlytshortcutswiperightup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytshortcutswiperightup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytshortcutswiperightup", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytshortcutswipeholdrightup" as a string through apply.
     */
    public void setLeftlytshortcutswipeholdrightup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytshortcutswipeholdrightup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytshortcutswipeholdrightup", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytappswipeholdleftdown" string.
     */
    public void setRightlytappswipeholdleftdown(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytappswipeholdleftdown", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytappswipeholdleftdown", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionswipeleftdown" as an int.
     */
    public void setToplytactionswipeleftdown(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionswipeleftdown", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionswipeleftdown", ex.getMessage());
        }
    }

    /**
     * Reads the "bottomlytappswipeholdleftup" string, "" when absent.
     */
    public String getBottomlytappswipeholdleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottomlytappswipeholdleftup", ex.getMessage());
        }
        return preferences.getString("bottomlytappswipeholdleftup", "");
    }

    /**
     * Returns "leftlytactionswiperightup", defaulting to 0.
     */
    public int getLeftlytactionswiperightup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftlytactionswiperightup", ex.getMessage());
        }
        return preferences.getInt("leftlytactionswiperightup", 0);
    }

    /**
     * Reads "rightlytactionappshortcutswipeholdleftup", 0 when missing.
     */
    public int getRightlytactionappshortcutswipeholdleftup(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightlytactionappshortcutswipeholdleftup", ex.getMessage());
        }
        return preferences.getInt("rightlytactionappshortcutswipeholdleftup", 0);
    }

    /**
     * Returns the "swipeerror" int with a default of 1, so it reads as 1 until setSwipeerror
     * stores another value.
     */
    public int getSwipeerror(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_swipeerror", ex.getMessage());
        }
        return preferences.getInt("swipeerror", 1);
    }

    /**
     * Reads "topsound" with a default of 1.
     */
    public int getTopsound(Context context) {
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_topsound", ex.getMessage());
        }
        return preferences.getInt("topsound", 1);
    }

    /**
     * Saves the "bottomlytshortcutswipeup" string via apply.
     */
    public void setBottomlytshortcutswipeup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottomlytshortcutswipeup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottomlytshortcutswipeup", ex.getMessage());
        }
    }

    /**
     * Writes "leftlytshortcutswipeholdup" as a string.
     */
    public void setLeftlytshortcutswipeholdup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftlytshortcutswipeholdup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftlytshortcutswipeholdup", ex.getMessage());
        }
    }

    /**
     * Stores the "rightlytappswipeholdleftup" string.
     */
    public void setRightlytappswipeholdleftup(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightlytappswipeholdleftup", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightlytappswipeholdleftup", ex.getMessage());
        }
    }

    /**
     * Writes "toplytactionswiperight" as an int; getToplytactionswiperight reads it with a 0
     * default.
     */
    public void setToplytactionswiperight(Context context, int number){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("toplytactionswiperight", number);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toplytactionswiperight", ex.getMessage());
        }
    }

    /**
     * The popup icon colour of each edge, set only by ActAdvance. It falls back to the accent
     * colour, like the edge colour.
     */
    @SuppressLint("ResourceType")
    public String getBottompopupiconcolor(Context context) {
        // Resolved before the store is opened and outside the try block, so a failure reading the
        // colour resource reaches the caller instead of the logger.
        String defStr = context.getResources().getString(R.color.colorAccent);
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_bottompopupiconcolor", ex.getMessage());
        }
        // A string saved by setBottompopupiconcolor is returned unchanged; the resolved default is
        // used only when the key is absent.
        return preferences.getString("bottompopupiconcolor", defStr);
    }

    /**
     * Stores the "bottompopupiconcolor" string. From then on the getter returns it in place of the
     * accent default.
     */
    public void setBottompopupiconcolor(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("bottompopupiconcolor", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_bottompopupiconcolor", ex.getMessage());
        }
    }

    /**
     * Returns the "leftpopupiconcolor" string, or the colorAccent resource as text when nothing is
     * saved; the annotation lets a colour id go to getString.
     */
    @SuppressLint("ResourceType")
    public String getLeftpopupiconcolor(Context context) {
        // Computed on each call even when a stored value exists, and outside the try block.
        String defStr = context.getResources().getString(R.color.colorAccent);
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_leftpopupiconcolor", ex.getMessage());
        }
        return preferences.getString("leftpopupiconcolor", defStr);
    }

    /**
     * Writes the "leftpopupiconcolor" string via apply; failures are logged under
     * "set_leftpopupiconcolor".
     */
    public void setLeftpopupiconcolor(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("leftpopupiconcolor", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_leftpopupiconcolor", ex.getMessage());
        }
    }

    /**
     * Returns the "rightpopupiconcolor" string, falling back to the colorAccent resource as text;
     * the annotation covers the colour id passed to getString.
     */
    @SuppressLint("ResourceType")
    public String getRightpopupiconcolor(Context context) {
        // The accent default is resolved before the store opens, so a resource error propagates
        // rather than being logged.
        String defStr = context.getResources().getString(R.color.colorAccent);
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_rightpopupiconcolor", ex.getMessage());
        }
        return preferences.getString("rightpopupiconcolor", defStr);
    }

    /**
     * Stores the "rightpopupiconcolor" string, which then overrides the accent default in the
     * getter.
     */
    public void setRightpopupiconcolor(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("rightpopupiconcolor", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_rightpopupiconcolor", ex.getMessage());
        }
    }

    /**
     * Returns the "toppopupiconcolor" string, or the colorAccent resource as text when the key is
     * absent; the lint warning on the colour id is suppressed.
     */
    @SuppressLint("ResourceType")
    public String getToppopupiconcolor(Context context) {
        // Built on every call and outside the try block, like the other colour defaults.
        String defStr = context.getResources().getString(R.color.colorAccent);
        try{
            openPreferences(context);
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "get_toppopupiconcolor", ex.getMessage());
        }
        return preferences.getString("toppopupiconcolor", defStr);
    }

    /**
     * Writes the "toppopupiconcolor" string through apply, logging any failure under
     * "set_toppopupiconcolor".
     */
    public void setToppopupiconcolor(Context context, String str){
        try{
            openPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("toppopupiconcolor", str);
            editor.apply();
        }catch (Exception ex){
            el = new ErrorLogger();
            el.logError(context, "ClsSettings", "set_toppopupiconcolor", ex.getMessage());
        }
    }
}
