/*
 * Keeps the last server data in SQLite, one Gson-serialized JSON string per row under an integer
 * id, so screens can read it back without a new request. A single helper is made by init with the
 * database file name and handed out by get, which returns null until init has run. Most writes go
 * through putJson, an insert that replaces any row with the same id; deleteDrug uses an update
 * instead. Reads parse the JSON back with the shared Gson in Constants, and clearAll empties all
 * seven tables but keeps their schema.
 */
package com.mitalix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonObject;
import com.mitalix.model.DependentDto;
import com.mitalix.model.DiseaseDto;
import com.mitalix.model.GetUserAddedSymptomsResponseDTO;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.SideEffectsDto;
import com.mitalix.model.UserAgendaDto;
import com.mitalix.model.UserDrugDto;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cache of what the server last sent: one JSON row per user (or per dependent) in each
 * table. Cleared at logout.
 */
public class ApplicationDB extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade drop and rebuild every table, so all
     * cached rows are lost.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_DEPENDENTS = "dependents";
    private static final String TABLE_DRUGS = "drugs";
    private static final String TABLE_SYMPTOMS = "symptoms";
    private static final String TABLE_DISEASES = "diseases";
    private static final String TABLE_DASHBOARD = "dashboard";
    private static final String TABLE_SIDE_EFFECTS = "side_effects";
    private static final String TABLE_NOTIFICATIONS = "notifications";

    /**
     * onCreate, onUpgrade and clearAll all walk this array, so a table missing from it is never
     * created, rebuilt or emptied.
     */
    private static final String[] TABLES = {TABLE_DEPENDENTS, TABLE_DRUGS, TABLE_SYMPTOMS, TABLE_DISEASES,
            TABLE_DASHBOARD, TABLE_SIDE_EFFECTS, TABLE_NOTIFICATIONS};

    /** The dependent's own id in the dependents table, the user's id in all the others. */
    private static final String COLUMN_ID = "id";
    /**
     * Holds the whole serialized object or list for the row, parsed back with Gson on read.
     */
    private static final String COLUMN_JSON = "json";
    /**
     * Only the drugs table has this column, and only upsertMyDrugs fills it; putJson never sets
     * it.
     */
    private static final String COLUMN_USER_NAME = "user_name";

    /**
     * Null until init; a second init replaces the helper that get returns.
     */
    private static ApplicationDB instance;

    private ApplicationDB(Context context, String name) {
        // The null factory gives the default cursor.
        super(context, name, null, DB_VERSION);
    }

    public static void init(Context context, String name) {
        instance = new ApplicationDB(context, name);
    }

    public static ApplicationDB get() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file has no tables yet. The drugs
        // table gets the extra user_name column, and every other table has just id and json.
        for (String table : TABLES) {
            if (TABLE_DRUGS.equals(table)) {
                db.execSQL("CREATE TABLE " + table + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                        + COLUMN_USER_NAME + " TEXT, " + COLUMN_JSON + " TEXT)");
            } else {
                db.execSQL("CREATE TABLE " + table + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, "
                        + COLUMN_JSON + " TEXT)");
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a cache: the server sends everything again.
        for (String table : TABLES) {
            // IF EXISTS lets the upgrade go on even when a table is missing, and onCreate then
            // builds every table again.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    // ---- dependents of the logged-in user ----

    public List<DependentDto> getDependents() {
        List<DependentDto> dependents = new ArrayList<>();
        // Rows are ordered by id ascending, so dependents come back in id order, not in the order
        // they were stored.
        try (Cursor cursor = getReadableDatabase().query(TABLE_DEPENDENTS, new String[]{COLUMN_JSON},
                null, null, null, null, COLUMN_ID)) {
            while (cursor.moveToNext()) {
                // Each row is parsed on its own; an empty table gives an empty list, never null.
                dependents.add(Constants.GSON.fromJson(cursor.getString(0), DependentDto.class));
            }
        }
        return dependents;
    }

    /**
     * Adds the dependent, or replaces the stored one with the same id.
     */
    public void updateDependent(DependentDto dependentDto) {
        putJson(TABLE_DEPENDENTS, dependentDto.getId(), Constants.GSON.toJson(dependentDto));
    }

    public void updateDependentAvatar(Long dependentId, String avatar) {
        // Parsed as a generic JsonObject rather than DependentDto, so only avatarName changes and
        // every other stored field is written back as it was. With no row for this id nothing is
        // written, so setting an avatar never creates a dependent.
        String json = getJson(TABLE_DEPENDENTS, dependentId);
        if (json != null) {
            JsonObject dependent = Constants.GSON.fromJson(json, JsonObject.class);
            dependent.addProperty("avatarName", avatar);
            putJson(TABLE_DEPENDENTS, dependentId, dependent.toString());
        }
    }

    // ---- drugs, per user or dependent ----

    public List<UserDrugDto> getDrugs(Long userId) {
        String json = getJson(TABLE_DRUGS, userId);
        // No stored row gives an empty list rather than null.
        if (json == null) {
            return new ArrayList<>();
        }
        return Constants.GSON.fromJson(json, UserDrugDto.UserDrugDtoList.class);
    }

    /**
     * Replaces the stored drug list of this user with the one the server sent.
     */
    public void upsertMyDrugs(Context context, UserDrugDto.UserDrugDtoList drugs, Long userId, String userName) {
        ContentValues values = new ContentValues();
        // Unlike putJson, this also stores the user name. The replace is keyed on userId, so each
        // user keeps one drug-list row.
        values.put(COLUMN_ID, userId);
        values.put(COLUMN_USER_NAME, userName);
        values.put(COLUMN_JSON, Constants.GSON.toJson(drugs));
        getWritableDatabase().insertWithOnConflict(TABLE_DRUGS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes the drug with this drug id from the user's stored list.
     */
    public void deleteDrug(Context context, long id, Long userId, UserDrugDto userDrugDto) {
        // With no stored list for this user, nothing is changed.
        String json = getJson(TABLE_DRUGS, userId);
        if (json != null) {
            UserDrugDto.UserDrugDtoList drugs = Constants.GSON.fromJson(json, UserDrugDto.UserDrugDtoList.class);
            // The null check comes before the comparison because the Long drug id is unboxed
            // against the primitive id; entries without a drug id always stay.
            drugs.removeIf(drug -> drug.getDrugId() != null && drug.getDrugId() == id);
            ContentValues values = new ContentValues();
            values.put(COLUMN_JSON, Constants.GSON.toJson(drugs));
            // An update rather than putJson, because a replace deletes the row and inserts a new
            // one without user_name, which would leave it null; the update changes only the json
            // column.
            getWritableDatabase().update(TABLE_DRUGS, values, COLUMN_ID + " = ?", new String[]{String.valueOf(userId)});
        }
    }

    // ---- symptoms, diseases, side effects, today's agenda: one blob per user ----

    public void upsertSymptoms(Long userId, GetUserAddedSymptomsResponseDTO.GetUserAddedSymptomsListResponseDTO symptoms) {
        putJson(TABLE_SYMPTOMS, userId, Constants.GSON.toJson(symptoms));
    }

    /**
     * The symptoms last stored for this user, or null when none were stored.
     */
    public List<GetUserAddedSymptomsResponseDTO> getSymptoms(Long userId) {
        String json = getJson(TABLE_SYMPTOMS, userId);
        // Null, not an empty list, so callers can tell "never stored" from "stored but empty".
        if (json == null) {
            return null;
        }
        return Constants.GSON.fromJson(json, GetUserAddedSymptomsResponseDTO.GetUserAddedSymptomsListResponseDTO.class);
    }

    public void upsertDisease(Long userId, DiseaseDto diseaseDto) {
        putJson(TABLE_DISEASES, userId, Constants.GSON.toJson(diseaseDto));
    }

    public void upsertSideEffects(SideEffectsDto.SideEffectDtoList sideEffects, Long userId) {
        putJson(TABLE_SIDE_EFFECTS, userId, Constants.GSON.toJson(sideEffects));
    }

    /**
     * Today's agenda last stored for this user, or null when none was stored.
     */
    public UserAgendaDto getDashboard(Long userId) {
        String json = getJson(TABLE_DASHBOARD, userId);
        // As with symptoms, null means nothing was stored yet.
        if (json == null) {
            return null;
        }
        return Constants.GSON.fromJson(json, UserAgendaDto.class);
    }

    public void updateDashboardTable(Long userId, UserAgendaDto userAgendaDto) {
        putJson(TABLE_DASHBOARD, userId, Constants.GSON.toJson(userAgendaDto));
    }

    // ---- recent notifications of the logged-in user ----

    public void updateRecentNotifications(List<?> notifications) {
        // The row is keyed on the logged-in user's id, read from preferences when the call is
        // made, so a stored login is needed.
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        putJson(TABLE_NOTIFICATIONS, loginResponse.getUserDTO().getId(), Constants.GSON.toJson(notifications));
    }

    /**
     * Empties every table; called at logout.
     */
    public void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : TABLES) {
            // A null where-clause removes every row but keeps the table, unlike onUpgrade, which
            // drops it.
            db.delete(table, null, null);
        }
    }

    private String getJson(String table, Long id) {
        // The id is passed as a text selection argument; try-with-resources closes the cursor on
        // every path.
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{COLUMN_JSON},
                COLUMN_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            // Only the first match is read; since id is the primary key there is at most one.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private void putJson(String table, Long id, String json) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_JSON, json);
        // On a conflict SQLite deletes the old row and inserts this one, so any column not put
        // here ends up null.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
