/*
 * Binds the ContentState model to a Realm table of five nullable string columns, so reads and
 * writes on a managed object go straight to a database row. A nested column-info class resolves
 * each column's index by name from the live schema, and realm$injectObjectContext fills columnInfo
 * and proxyState from the Realm's object context before any accessor runs. Static helpers move
 * data in from a JSONObject, from a JsonReader stream, by copying a standalone object, or by
 * writing rows directly through native table calls, with a cache that keeps each source object to
 * one row. createDetachedCopy moves data back out into a standalone ContentState, and equals and
 * hashCode identify a proxy by Realm path, table and row rather than by field values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import evtatro.com.levelhead.Models.Realm.ContentState;

/**
 * RealmProxy for the {@link ContentState} class.
 */
public class ContentStateRealmProxy extends ContentState implements RealmObjectProxy, ContentStateRealmProxyInterface {

    /**
     * Maps each of the five ContentState properties to its column index in the opened Realm; the
     * indices come from the schema at runtime, so the accessors never hard-code column positions.
     */
    static final class ContentStateColumnInfo extends ColumnInfo {
        /**
         * Column index of currentCategoryId; the four fields below hold the matching indices for
         * the other properties.
         */
        long currentCategoryIdIndex;
        long currentTrackIdIndex;
        long currentSessionIdIndex;
        long currentExerciseIdIndex;
        long earnedBadgeIdIndex;

        /**
         * Resolves all five indices from the given schema; a schema without a ContentState object
         * or one of these property names would not yield usable indices.
         */
        ContentStateColumnInfo(OsSchemaInfo schemaInfo) {
            // Reserves room for five column entries, one per persisted property added below.
            super(5);
            // Looks up the ContentState object schema by its class name, which must match the name
            // passed to the builder in createExpectedObjectSchemaInfo.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ContentState");
            // addColumnDetails records the column for the property name and returns its index; a
            // name spelled differently from the schema's would not resolve to the right column.
            this.currentCategoryIdIndex = addColumnDetails("currentCategoryId", objectSchemaInfo);
            this.currentTrackIdIndex = addColumnDetails("currentTrackId", objectSchemaInfo);
            this.currentSessionIdIndex = addColumnDetails("currentSessionId", objectSchemaInfo);
            this.currentExerciseIdIndex = addColumnDetails("currentExerciseId", objectSchemaInfo);
            this.earnedBadgeIdIndex = addColumnDetails("earnedBadgeId", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the superclass applies the mutability setting
         * and copy(src, this) then carries over the five indices.
         */
        ContentStateColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance with the same indices, so a caller can hold a mutable or fixed
         * snapshot independent of this one.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ContentStateColumnInfo(this, mutable);
        }

        /**
         * Copies all five indices field by field; a property added to the model must also be added
         * here or its index would be lost on copy.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume the arguments are ContentStateColumnInfo; any other ColumnInfo
            // subclass throws ClassCastException.
            final ContentStateColumnInfo src = (ContentStateColumnInfo) rawSrc;
            final ContentStateColumnInfo dst = (ContentStateColumnInfo) rawDst;
            dst.currentCategoryIdIndex = src.currentCategoryIdIndex;
            dst.currentTrackIdIndex = src.currentTrackIdIndex;
            dst.currentSessionIdIndex = src.currentSessionIdIndex;
            dst.currentExerciseIdIndex = src.currentExerciseIdIndex;
            dst.earnedBadgeIdIndex = src.earnedBadgeIdIndex;
        }
    }

    /**
     * Built once at class load and shared, so every call to getExpectedObjectSchemaInfo returns
     * the same schema description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set by realm$injectObjectContext and read by every accessor to find the right column.
     */
    private ContentStateColumnInfo columnInfo;
    /**
     * Holds the Realm, row and construction flags for this managed object; it stays null until
     * realm$injectObjectContext runs.
     */
    private ProxyState<ContentState> proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        // Names are listed in the same order as the schema properties and the column info.
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("currentCategoryId");
        fieldNames.add("currentTrackId");
        fieldNames.add("currentSessionId");
        fieldNames.add("currentExerciseId");
        fieldNames.add("earnedBadgeId");
        // Wrapped read-only because getFieldNames hands this same list to every caller.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    ContentStateRealmProxy() {
        // Ends the construction phase, after which setters write through the row instead of
        // applying the default-value rules; proxyState is dereferenced here, so it must already be
        // set when this body runs.
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row and column info held in the current object context; every
     * accessor depends on the fields it sets.
     */
    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        // Returns early once initialized, so repeated calls never replace the row or column info
        // already in use.
        if (this.proxyState != null) {
            return;
        }
        // Takes the Realm, row, column info and copy options that were placed in the object
        // context before this proxy was created.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was prepared with ContentState column info.
        this.columnInfo = (ContentStateColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ContentState>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Records whether writes made while the object is still being built should be kept as
        // defaults; the setters consult this flag.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$currentCategoryId() {
        // Checks that the owning Realm is still usable before touching the row, so a read after
        // close fails here rather than in the native layer.
        proxyState.getRealm$realm().checkIfValid();
        // Reads straight from the row on every call; no value is cached in the proxy, so the
        // result always reflects the row's current state.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currentCategoryIdIndex);
    }

    public void realmSet$currentCategoryId(String value) {
        // While the object is still being built, assignments come from the model's own
        // initializers rather than from a caller.
        if (proxyState.isUnderConstruction()) {
            // When defaults are rejected, as copy requests, the initializer value is dropped so
            // that copy's own field writes are the only ones stored.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // Writes through the table with the final flag set to true, marking the stored
                // value as a default rather than an ordinary assignment.
                row.getTable().setNull(columnInfo.currentCategoryIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.currentCategoryIdIndex, row.getIndex(), value, true);
            return;
        }
        // Outside construction the Realm must still be usable before the row is changed.
        proxyState.getRealm$realm().checkIfValid();
        // null is stored with setNull, which the schema allows because the column is not required.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.currentCategoryIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.currentCategoryIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$currentTrackId() {
        proxyState.getRealm$realm().checkIfValid();
        // Same read path as realmGet$currentCategoryId, using the currentTrackId column index.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currentTrackIdIndex);
    }

    public void realmSet$currentTrackId(String value) {
        // Follows the same construction and default rules as realmSet$currentCategoryId, applied
        // to the currentTrackId column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.currentTrackIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.currentTrackIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.currentTrackIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.currentTrackIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$currentSessionId() {
        proxyState.getRealm$realm().checkIfValid();
        // Same read path as the other getters, using the currentSessionId column index.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currentSessionIdIndex);
    }

    public void realmSet$currentSessionId(String value) {
        // Initializer writes during construction are kept only when defaults are accepted, as in
        // the other setters.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.currentSessionIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.currentSessionIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.currentSessionIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.currentSessionIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$currentExerciseId() {
        proxyState.getRealm$realm().checkIfValid();
        // Same read path as the other getters, using the currentExerciseId column index.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.currentExerciseIdIndex);
    }

    public void realmSet$currentExerciseId(String value) {
        // Same default handling as the other setters; a null here clears the currentExerciseId
        // column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.currentExerciseIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.currentExerciseIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.currentExerciseIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.currentExerciseIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$earnedBadgeId() {
        proxyState.getRealm$realm().checkIfValid();
        // Same read path as the other getters, using the earnedBadgeId column index.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.earnedBadgeIdIndex);
    }

    public void realmSet$earnedBadgeId(String value) {
        // Same default handling as the other setters, applied to earnedBadgeId.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.earnedBadgeIdIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.earnedBadgeIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.earnedBadgeIdIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.earnedBadgeIdIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the ContentState object with 5 persisted and 0 computed properties; the count
        // must match the addPersistedProperty calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ContentState", 5, 0);
        // The three false flags declare no primary key, no index and not required, so every column
        // accepts null; that is why setters and inserts handle null separately.
        builder.addPersistedProperty("currentCategoryId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("currentTrackId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("currentSessionId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("currentExerciseId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("earnedBadgeId", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared description built at class load; callers get the same instance each time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indices against the given schema; indices taken from another schema may
     * differ, so use the schema of the Realm in use.
     */
    public static ContentStateColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ContentStateColumnInfo(schemaInfo);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds a new managed ContentState from a JSONObject and must run where a managed object can
     * be created; malformed values surface as JSONException.
     */
    public static ContentState createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Creates the managed row first with defaults accepted and no fields excluded, so the
        // model's initializer values are stored and then overwritten only by keys present in the
        // JSON.
        final ContentState obj = realm.createObjectInternal(ContentState.class, true, Collections.<String>emptyList());
        final ContentStateRealmProxyInterface objProxy = (ContentStateRealmProxyInterface) obj;
        // An absent key leaves the column as created, while an explicit JSON null clears it; for
        // example {"currentCategoryId": null} stores null, but {} keeps the initializer value.
        if (json.has("currentCategoryId")) {
            if (json.isNull("currentCategoryId")) {
                objProxy.realmSet$currentCategoryId(null);
            } else {
                // getString on org.json coerces non-string values, so {"currentCategoryId": 12}
                // stores the text "12".
                objProxy.realmSet$currentCategoryId((String) json.getString("currentCategoryId"));
            }
        }
        if (json.has("currentTrackId")) {
            if (json.isNull("currentTrackId")) {
                objProxy.realmSet$currentTrackId(null);
            } else {
                objProxy.realmSet$currentTrackId((String) json.getString("currentTrackId"));
            }
        }
        if (json.has("currentSessionId")) {
            if (json.isNull("currentSessionId")) {
                objProxy.realmSet$currentSessionId(null);
            } else {
                objProxy.realmSet$currentSessionId((String) json.getString("currentSessionId"));
            }
        }
        if (json.has("currentExerciseId")) {
            if (json.isNull("currentExerciseId")) {
                objProxy.realmSet$currentExerciseId(null);
            } else {
                objProxy.realmSet$currentExerciseId((String) json.getString("currentExerciseId"));
            }
        }
        if (json.has("earnedBadgeId")) {
            if (json.isNull("earnedBadgeId")) {
                objProxy.realmSet$earnedBadgeId(null);
            } else {
                objProxy.realmSet$earnedBadgeId((String) json.getString("earnedBadgeId"));
            }
        }
        return obj;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static ContentState createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Builds an unmanaged object and copies it into the Realm only after the whole JSON object
        // is read, so an IOException partway leaves nothing written by this method.
        final ContentState obj = new ContentState();
        final ContentStateRealmProxyInterface objProxy = (ContentStateRealmProxyInterface) obj;
        // Expects the stream to be positioned at the start of a JSON object; beginObject throws
        // otherwise.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("currentCategoryId")) {
                // peek checks for a JSON null before reading, because nextString would throw on a
                // null token.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$currentCategoryId((String) reader.nextString());
                } else {
                    // The null token must still be consumed with skipValue so the reader moves on
                    // to the next name.
                    reader.skipValue();
                    objProxy.realmSet$currentCategoryId(null);
                }
            } else if (name.equals("currentTrackId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$currentTrackId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$currentTrackId(null);
                }
            } else if (name.equals("currentSessionId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$currentSessionId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$currentSessionId(null);
                }
            } else if (name.equals("currentExerciseId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$currentExerciseId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$currentExerciseId(null);
                }
            } else if (name.equals("earnedBadgeId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$earnedBadgeId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$earnedBadgeId(null);
                }
            } else {
                // Values of unknown names are skipped whatever their type, so extra keys in the
                // stream are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Returns the managed copy made by copyToRealm, not the unmanaged obj built above.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed ContentState in this Realm for object, reusing an existing managed
     * instance or an earlier copy when one is available.
     */
    public static ContentState copyOrUpdate(Realm realm, ContentState object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // A proxy with a Realm is already managed somewhere, so it is checked before any copy
            // is made.
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
                // Managed objects are confined to their thread, so one from another thread's Realm
                // is rejected before any field is read.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file on the same thread means the object is already in this Realm and is
                // returned as is; a different file falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to copies already made during this operation, so the same
        // source passed twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ContentState) cachedRealmObject;
        }

        return copy(realm, object, update, cache);
    }

    public static ContentState copy(Realm realm, ContentState newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Checks the cache again because copy can be called without going through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ContentState) cachedRealmObject;
        }

        // rejecting default values
        ContentState realmObject = realm.createObjectInternal(ContentState.class, false, Collections.<String>emptyList());
        // Registers the copy before its fields are set, so a source met again during the same
        // operation maps to this row instead of creating another.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        ContentStateRealmProxyInterface realmObjectSource = (ContentStateRealmProxyInterface) newObject;
        ContentStateRealmProxyInterface realmObjectCopy = (ContentStateRealmProxyInterface) realmObject;

        // Each value is read from the source and written to the new row; with defaults rejected at
        // creation, these writes alone decide the stored values.
        realmObjectCopy.realmSet$currentCategoryId(realmObjectSource.realmGet$currentCategoryId());
        realmObjectCopy.realmSet$currentTrackId(realmObjectSource.realmGet$currentTrackId());
        realmObjectCopy.realmSet$currentSessionId(realmObjectSource.realmGet$currentSessionId());
        realmObjectCopy.realmSet$currentExerciseId(realmObjectSource.realmGet$currentExerciseId());
        realmObjectCopy.realmSet$earnedBadgeId(realmObjectSource.realmGet$earnedBadgeId());
        return realmObject;
    }

    public static long insert(Realm realm, ContentState object, Map<RealmModel,Long> cache) {
        // Objects already managed by this Realm file are not inserted again; their existing row
        // index is returned.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        // Writes go through the native table pointer, so no proxy object is created for the new
        // row.
        Table table = realm.getTable(ContentState.class);
        long tableNativePtr = table.getNativePtr();
        ContentStateColumnInfo columnInfo = (ContentStateColumnInfo) realm.getSchema().getColumnInfo(ContentState.class);
        // Creates an empty row; columns not written below keep the value the new row starts with.
        long rowIndex = OsObject.createRow(table);
        // Caches the row index so later lookups for the same object reuse it.
        cache.put(object, rowIndex);
        String realmGet$currentCategoryId = ((ContentStateRealmProxyInterface)object).realmGet$currentCategoryId();
        // Only non-null values are written; a null field leaves the column as the fresh row has
        // it.
        if (realmGet$currentCategoryId != null) {
            // The final false flag marks this as an ordinary write, not a default.
            Table.nativeSetString(tableNativePtr, columnInfo.currentCategoryIdIndex, rowIndex, realmGet$currentCategoryId, false);
        }
        String realmGet$currentTrackId = ((ContentStateRealmProxyInterface)object).realmGet$currentTrackId();
        if (realmGet$currentTrackId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currentTrackIdIndex, rowIndex, realmGet$currentTrackId, false);
        }
        String realmGet$currentSessionId = ((ContentStateRealmProxyInterface)object).realmGet$currentSessionId();
        if (realmGet$currentSessionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currentSessionIdIndex, rowIndex, realmGet$currentSessionId, false);
        }
        String realmGet$currentExerciseId = ((ContentStateRealmProxyInterface)object).realmGet$currentExerciseId();
        if (realmGet$currentExerciseId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currentExerciseIdIndex, rowIndex, realmGet$currentExerciseId, false);
        }
        String realmGet$earnedBadgeId = ((ContentStateRealmProxyInterface)object).realmGet$earnedBadgeId();
        if (realmGet$earnedBadgeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.earnedBadgeIdIndex, rowIndex, realmGet$earnedBadgeId, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: table, pointer and column info are fetched once and reused for each
     * object in the iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ContentState.class);
        long tableNativePtr = table.getNativePtr();
        ContentStateColumnInfo columnInfo = (ContentStateColumnInfo) realm.getSchema().getColumnInfo(ContentState.class);
        ContentState object = null;
        while (objects.hasNext()) {
            object = (ContentState) objects.next();
            // Objects already in the cache, including repeats earlier in the same iterator, are
            // skipped; iterating [a, b, a] creates two rows.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object of this Realm is cached with its existing row index and
                        // no new row is made for it.
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // Each remaining object gets its own new row, filled below with its non-null
                // fields.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$currentCategoryId = ((ContentStateRealmProxyInterface)object).realmGet$currentCategoryId();
                if (realmGet$currentCategoryId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currentCategoryIdIndex, rowIndex, realmGet$currentCategoryId, false);
                }
                String realmGet$currentTrackId = ((ContentStateRealmProxyInterface)object).realmGet$currentTrackId();
                if (realmGet$currentTrackId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currentTrackIdIndex, rowIndex, realmGet$currentTrackId, false);
                }
                String realmGet$currentSessionId = ((ContentStateRealmProxyInterface)object).realmGet$currentSessionId();
                if (realmGet$currentSessionId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currentSessionIdIndex, rowIndex, realmGet$currentSessionId, false);
                }
                String realmGet$currentExerciseId = ((ContentStateRealmProxyInterface)object).realmGet$currentExerciseId();
                if (realmGet$currentExerciseId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currentExerciseIdIndex, rowIndex, realmGet$currentExerciseId, false);
                }
                String realmGet$earnedBadgeId = ((ContentStateRealmProxyInterface)object).realmGet$earnedBadgeId();
                if (realmGet$earnedBadgeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.earnedBadgeIdIndex, rowIndex, realmGet$earnedBadgeId, false);
                }
            }
        }
    }

    public static long insertOrUpdate(Realm realm, ContentState object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // As in insert, an object managed by this Realm file returns its current row index
            // untouched.
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(ContentState.class);
        long tableNativePtr = table.getNativePtr();
        ContentStateColumnInfo columnInfo = (ContentStateColumnInfo) realm.getSchema().getColumnInfo(ContentState.class);
        // Creates a new row for the unmanaged object; this body does not search the table for an
        // existing one.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$currentCategoryId = ((ContentStateRealmProxyInterface)object).realmGet$currentCategoryId();
        if (realmGet$currentCategoryId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currentCategoryIdIndex, rowIndex, realmGet$currentCategoryId, false);
        } else {
            // Null fields are written explicitly here, where insert leaves them untouched, so
            // every column of the new row is set.
            Table.nativeSetNull(tableNativePtr, columnInfo.currentCategoryIdIndex, rowIndex, false);
        }
        String realmGet$currentTrackId = ((ContentStateRealmProxyInterface)object).realmGet$currentTrackId();
        if (realmGet$currentTrackId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currentTrackIdIndex, rowIndex, realmGet$currentTrackId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.currentTrackIdIndex, rowIndex, false);
        }
        String realmGet$currentSessionId = ((ContentStateRealmProxyInterface)object).realmGet$currentSessionId();
        if (realmGet$currentSessionId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currentSessionIdIndex, rowIndex, realmGet$currentSessionId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.currentSessionIdIndex, rowIndex, false);
        }
        String realmGet$currentExerciseId = ((ContentStateRealmProxyInterface)object).realmGet$currentExerciseId();
        if (realmGet$currentExerciseId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.currentExerciseIdIndex, rowIndex, realmGet$currentExerciseId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.currentExerciseIdIndex, rowIndex, false);
        }
        String realmGet$earnedBadgeId = ((ContentStateRealmProxyInterface)object).realmGet$earnedBadgeId();
        if (realmGet$earnedBadgeId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.earnedBadgeIdIndex, rowIndex, realmGet$earnedBadgeId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.earnedBadgeIdIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, sharing one table lookup and one column-info lookup across all
     * objects.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ContentState.class);
        long tableNativePtr = table.getNativePtr();
        ContentStateColumnInfo columnInfo = (ContentStateColumnInfo) realm.getSchema().getColumnInfo(ContentState.class);
        ContentState object = null;
        while (objects.hasNext()) {
            object = (ContentState) objects.next();
            // Cached objects are skipped, so an object repeated in the iterator is written once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object of this Realm keeps its row; only its index is
                        // recorded.
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$currentCategoryId = ((ContentStateRealmProxyInterface)object).realmGet$currentCategoryId();
                if (realmGet$currentCategoryId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currentCategoryIdIndex, rowIndex, realmGet$currentCategoryId, false);
                } else {
                    // As in the single-object form, a null field is written as an explicit null.
                    Table.nativeSetNull(tableNativePtr, columnInfo.currentCategoryIdIndex, rowIndex, false);
                }
                String realmGet$currentTrackId = ((ContentStateRealmProxyInterface)object).realmGet$currentTrackId();
                if (realmGet$currentTrackId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currentTrackIdIndex, rowIndex, realmGet$currentTrackId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.currentTrackIdIndex, rowIndex, false);
                }
                String realmGet$currentSessionId = ((ContentStateRealmProxyInterface)object).realmGet$currentSessionId();
                if (realmGet$currentSessionId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currentSessionIdIndex, rowIndex, realmGet$currentSessionId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.currentSessionIdIndex, rowIndex, false);
                }
                String realmGet$currentExerciseId = ((ContentStateRealmProxyInterface)object).realmGet$currentExerciseId();
                if (realmGet$currentExerciseId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.currentExerciseIdIndex, rowIndex, realmGet$currentExerciseId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.currentExerciseIdIndex, rowIndex, false);
                }
                String realmGet$earnedBadgeId = ((ContentStateRealmProxyInterface)object).realmGet$earnedBadgeId();
                if (realmGet$earnedBadgeId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.earnedBadgeIdIndex, rowIndex, realmGet$earnedBadgeId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.earnedBadgeIdIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns an unmanaged ContentState holding the field values of realmObject; the cache is
     * shared across one detach so an object reached at several depths is copied only once.
     */
    public static ContentState createDetachedCopy(ContentState realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond maxDepth or for null input the result is null; with maxDepth 0, only depth 0 is
        // copied.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ContentState unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ContentState();
            // The depth of the first visit is stored so that a later, shallower visit can be
            // recognised.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at the same or a shallower depth, so the cached copy is reused;
                // cached at minDepth 1 and met at depth 2, it returns unchanged.
                return (ContentState)cachedObject.object;
            }
            unmanagedObject = (ContentState)cachedObject.object;
            // Met shallower than before, say minDepth 2 and currentDepth 1: the same instance is
            // refilled and minDepth lowered to 1.
            cachedObject.minDepth = currentDepth;
        }
        ContentStateRealmProxyInterface unmanagedCopy = (ContentStateRealmProxyInterface) unmanagedObject;
        ContentStateRealmProxyInterface realmSource = (ContentStateRealmProxyInterface) realmObject;
        // All five fields are plain strings, so they are copied at every depth with no further
        // recursion.
        unmanagedCopy.realmSet$currentCategoryId(realmSource.realmGet$currentCategoryId());
        unmanagedCopy.realmSet$currentTrackId(realmSource.realmGet$currentTrackId());
        unmanagedCopy.realmSet$currentSessionId(realmSource.realmGet$currentSessionId());
        unmanagedCopy.realmSet$currentExerciseId(realmSource.realmGet$currentExerciseId());
        unmanagedCopy.realmSet$earnedBadgeId(realmSource.realmGet$earnedBadgeId());

        return unmanagedObject;
    }

    @Override
    public String toString() {
        // An invalid object prints a fixed text instead of reading fields, since the getters would
        // fail on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output has the form ContentState =
        // proxy[{currentCategoryId:a},{currentTrackId:null},...], with null fields shown as the
        // word null.
        StringBuilder stringBuilder = new StringBuilder("ContentState = proxy[");
        stringBuilder.append("{currentCategoryId:");
        // Each getter is called twice, once for the null test and once for the value, so each
        // field costs two row reads.
        stringBuilder.append(realmGet$currentCategoryId() != null ? realmGet$currentCategoryId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentTrackId:");
        stringBuilder.append(realmGet$currentTrackId() != null ? realmGet$currentTrackId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentSessionId:");
        stringBuilder.append(realmGet$currentSessionId() != null ? realmGet$currentSessionId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentExerciseId:");
        stringBuilder.append(realmGet$currentExerciseId() != null ? realmGet$currentExerciseId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{earnedBadgeId:");
        stringBuilder.append(realmGet$earnedBadgeId() != null ? realmGet$earnedBadgeId() : "null");
        stringBuilder.append("}");
        return stringBuilder.append("]").toString();
    }

    /**
     * Gives callers such as copyOrUpdate and insert access to this proxy's Realm and row; null
     * until realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Hashes only the Realm path, table name and row index, matching equals, so two proxies
        // for the same row hash alike whatever their field values.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts at 17 and multiplies by 31 before adding each part, so the order of path, table
        // and row affects the result.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by xoring its halves; rowIndex 5 adds 5, while
        // 2^32 adds 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a plain ContentState never equals a proxy even with
        // identical values.
        if (o == null || getClass() != o.getClass()) return false;

        ContentStateRealmProxy aContentState = (ContentStateRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aContentState.proxyState.getRealm$realm().getPath();
        // Null-aware comparison: two null paths match, while one null and one non-null do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aContentState.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal only when both point at the same row index of the same table in the same Realm
        // file.
        if (proxyState.getRow$realm().getIndex() != aContentState.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    public static String getTableName() {
        // The table name is the model name prefixed with class_, matching the ContentState name
        // used in the schema.
        return "class_ContentState";
    }
}
