/*
 * Keeps a bounded, process-wide undo/redo history of hair snapshots, each a JSONArray wrapped in a
 * ShaveState. initForCapacity must run before insert or any query, since it creates the shared
 * list; position indexes the current snapshot, getUndo and getRedo move it, and save and load
 * convert the whole list to and from one JSONArray.
 */
package com.lorroza.shavemefree;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("unused")
public class ShaveState {

    public JSONArray hairsJSON;

    private static int capacity;
    private static int position;
    private static ArrayList<ShaveState> stack;

    public static ShaveState stateWithJSON(JSONArray hairs) {
        return new ShaveState().initWithJSON(hairs);
    }

    private ShaveState initWithJSON(JSONArray hairs) {
        hairsJSON = hairs;
        return this;
    }

    public static void initForCapacity(int num) {
        position = -1;
        capacity = num;
        stack = new ArrayList<ShaveState>();
    }

    /**
     * Discards everything after the current snapshot, then evicts the oldest when full. Capacity 3
     * with [A,B,C] at position 2: inserting D gives [B,C,D] at position 2; from position 0 it
     * gives [A,D] at position 1.
     */
    public static void insert(ShaveState state) {

        position++;

        int count = stack.size();
        for (int i = position; i < count; i++) {
            stack.remove(stack.size() - 1);
        }

        if (stack.size() == capacity) {
            position--;
            stack.remove(0);
        }

        stack.add(state);
    }

    public static ShaveState getUndo() {
        return stack.get(--position);
    }

    public static ShaveState getRedo() {
        return stack.get(++position);
    }

    public static int getPosition() {
        return position;
    }

    public static void setPosition(int pos) {
        position = pos;
    }

    public static boolean canUndo() {
        int count = stack.size();
        return count > 1 && position > 0 && position < count;
    }

    public static boolean canRedo() {
        int count = stack.size();
        return count > 1 && position < count - 1;
    }

    public static JSONArray save() {
        JSONArray json = new JSONArray();

        for (ShaveState s : stack) {
            json.put(s.hairsJSON);
        }

        return json;
    }

    public static void load(int pos, JSONArray json) {
        if (json == null) {
            return;
        }

        position = pos;
        stack.clear();

        // Restores every element except the last, and takes pos as given.
        for (int i = 0; i < json.length() - 1; i++) {
            try {
                stack.add(ShaveState.stateWithJSON(json.getJSONArray(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
