/*
 * Maps the Track model onto a Realm table row: a proxy subclass reads and writes each field
 * directly through its bound row, and static helpers create, copy, insert, update and detach Track
 * objects. Column positions come from TrackColumnInfo, which is built against the live schema and
 * held by each proxy. A proxy receives its realm, row and construction flags through
 * realm$injectObjectContext from the thread-local object context, which callers such as
 * createOrUpdateUsingJsonObject and copyOrUpdate set just before construction and clear in a
 * finally block. The linked Session list and Badge link are handled by delegating to
 * SessionRealmProxy and BadgeRealmProxy with a shared identity cache, so an object reached twice
 * maps to one row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evtatro.com.levelhead.Models.Realm.Badge;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;

/**
 * Extends the model so it can stand in for a Track anywhere, while overriding every
 * realmGet$/realmSet$ accessor to go through the bound row instead of Java fields; callers in this
 * class reach those accessors through TrackRealmProxyInterface casts, which works for plain Track
 * objects and proxies alike.
 */
public class TrackRealmProxy extends Track implements RealmObjectProxy, TrackRealmProxyInterface {
    /**
     * Holds the column index of each of the fifteen persisted Track properties, looked up by name
     * in the "Track" object schema. Every accessor and static helper reads positions from an
     * instance of this class rather than assuming declaration order, so the on-disk column order
     * may differ from the order of the fields below without breaking reads or writes.
     */
    static final class TrackColumnInfo extends ColumnInfo {
        long idIndex;
        long titleIndex;
        long orderIndex;
        long summaryIndex;
        long imageURLIndex;
        long iconURLIndex;
        long iconMonoURLIndex;
        long introVideoURLIndex;
        long introImageURLIndex;
        long nextImageURLIndex;
        long tintColorIndex;
        long slugIdIndex;
        long sessionsIndex;
        long badgeSlugIndex;
        long badgeIndex;

        TrackColumnInfo(OsSchemaInfo schemaInfo) {
            // The 15 sizes the base for fifteen columns, matching the fifteen addColumnDetails
            // calls that follow, the count given to the schema builder and the fifteen names in
            // FIELD_NAMES; adding a property means raising all four together.
            super(15);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Track");
            // addColumnDetails resolves a property name to its column index in the given object
            // schema; a name that does not match the schema string exactly would not resolve to
            // the intended column, so these literals must match createExpectedObjectSchemaInfo.
            this.idIndex = this.addColumnDetails("id", objectSchemaInfo);
            this.titleIndex = this.addColumnDetails("title", objectSchemaInfo);
            this.orderIndex = this.addColumnDetails("order", objectSchemaInfo);
            this.summaryIndex = this.addColumnDetails("summary", objectSchemaInfo);
            this.imageURLIndex = this.addColumnDetails("imageURL", objectSchemaInfo);
            this.iconURLIndex = this.addColumnDetails("iconURL", objectSchemaInfo);
            this.iconMonoURLIndex = this.addColumnDetails("iconMonoURL", objectSchemaInfo);
            this.introVideoURLIndex = this.addColumnDetails("introVideoURL", objectSchemaInfo);
            this.introImageURLIndex = this.addColumnDetails("introImageURL", objectSchemaInfo);
            this.nextImageURLIndex = this.addColumnDetails("nextImageURL", objectSchemaInfo);
            this.tintColorIndex = this.addColumnDetails("tintColor", objectSchemaInfo);
            this.slugIdIndex = this.addColumnDetails("slugId", objectSchemaInfo);
            this.sessionsIndex = this.addColumnDetails("sessions", objectSchemaInfo);
            this.badgeSlugIndex = this.addColumnDetails("badgeSlug", objectSchemaInfo);
            this.badgeIndex = this.addColumnDetails("badge", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base constructor copies the shared ColumnInfo state with the
         * requested mutability, and copy(src, this) then fills in the fifteen Track-specific
         * indices, which the base class knows nothing about.
         */
        TrackColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            this.copy(src, this);
        }

        /**
         * Returns a new independent instance so a caller can hold a snapshot of the indices whose
         * mutability differs from this one.
         */
        protected final ColumnInfo copy(boolean mutable) {
            return new TrackColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to TrackColumnInfo, so passing column info for any other model
         * class fails with a ClassCastException rather than copying partial data.
         */
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            TrackColumnInfo src = (TrackColumnInfo)rawSrc;
            TrackColumnInfo dst = (TrackColumnInfo)rawDst;
            dst.idIndex = src.idIndex;
            dst.titleIndex = src.titleIndex;
            dst.orderIndex = src.orderIndex;
            dst.summaryIndex = src.summaryIndex;
            dst.imageURLIndex = src.imageURLIndex;
            dst.iconURLIndex = src.iconURLIndex;
            dst.iconMonoURLIndex = src.iconMonoURLIndex;
            dst.introVideoURLIndex = src.introVideoURLIndex;
            dst.introImageURLIndex = src.introImageURLIndex;
            dst.nextImageURLIndex = src.nextImageURLIndex;
            dst.tintColorIndex = src.tintColorIndex;
            dst.slugIdIndex = src.slugIdIndex;
            dst.sessionsIndex = src.sessionsIndex;
            dst.badgeSlugIndex = src.badgeSlugIndex;
            dst.badgeIndex = src.badgeIndex;
        }
    }

    /**
     * Assigned once in realm$injectObjectContext; every getter and setter reads its column index
     * from here, so accessor calls before injection would dereference null.
     */
    private TrackColumnInfo columnInfo;
    /**
     * Carries the realm, the row, the under-construction flag, the accept-default-value flag and
     * the excluded-field list; it stays null until realm$injectObjectContext runs and is then
     * never replaced.
     */
    private ProxyState<Track> proxyState;
    /**
     * Lazily built wrapper around the row's Session list column, created on the first
     * realmGet$sessions call and returned on every later one.
     */
    private RealmList<Session> sessionsRealmList;
    /**
     * Filled in the static initializer in schema order and wrapped unmodifiable, so getFieldNames
     * hands out a list callers cannot change.
     */
    private static final List<String> FIELD_NAMES;
    /**
     * Built once in the static initializer by createExpectedObjectSchemaInfo and shared by every
     * caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    /**
     * proxyState must already be non-null when this body runs, since it is dereferenced here;
     * realm$injectObjectContext is what assigns it from the thread-local context. Marking
     * construction finished switches every setter from the construction-time branch to the managed
     * branch that writes straight to the row.
     */
    TrackRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the realm, row, column info and flags stored in the thread-local object
     * context. The early return means a second call keeps the first binding, so the context must
     * hold the intended row the first time this runs.
     */
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is set by the caller immediately before constructing the proxy, as
        // createOrUpdateUsingJsonObject and copyOrUpdate do with objectContext.set, and cleared
        // afterwards; reading it here is what ties construction to that call order.
        BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        this.columnInfo = (TrackColumnInfo)context.getColumnInfo();
        // The realm, row, accept-default flag and excluded fields are copied into the new
        // ProxyState so they survive after the caller clears the shared context.
        this.proxyState = new ProxyState(this);
        ((ProxyState)this.proxyState).setRealm$realm(context.getRealm());
        ((ProxyState)this.proxyState).setRow$realm(context.getRow());
        ((ProxyState)this.proxyState).setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        ((ProxyState)this.proxyState).setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each getter first calls checkIfValid on the realm so a read through a closed or otherwise
     * invalid Realm fails before the row is touched, then reads the column at the index held in
     * columnInfo.
     */
    public String realmGet$id() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.idIndex);
    }

    /**
     * Outside construction the call always throws, even if the new value equals the stored key;
     * checkIfValid runs first, so an invalid Realm reports that error instead of the primary-key
     * message. During construction the value is dropped without any write.
     */
    public void realmSet$id(String value) {
        // While under construction the primary key has already been set when the row was created.
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    public String realmGet$title() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.titleIndex);
    }

    /**
     * String setters share a three-way split. Once construction is finished they validate the
     * realm and write to the row. During construction with accept-default enabled they write
     * through the table with the default flag set. During construction without it the value is
     * discarded and the row keeps what it already holds. These scalar setters never consult the
     * excluded-field list; only sessions and badge do.
     */
    public void realmSet$title(String value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            // A null value becomes setNull; title is declared not required in
            // createExpectedObjectSchemaInfo, so the column accepts nulls.
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().setNull(this.columnInfo.titleIndex);
            } else {
                ((ProxyState)this.proxyState).getRow$realm().setString(this.columnInfo.titleIndex, value);
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            // During construction the write goes through the table by row index rather than the
            // row's own setter, so the trailing true can mark it as a default value.
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                // The final true flags this as a default-value write, distinguishing it from the
                // ordinary writes made after construction.
                row.getTable().setNull(this.columnInfo.titleIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.titleIndex, row.getIndex(), value, true);
            }

        }
    }

    /**
     * The column stores a long, which is narrowed back to int here; values written through
     * realmSet$order come from an int, so they fit and round-trip unchanged.
     */
    public int realmGet$order() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return (int)((ProxyState)this.proxyState).getRow$realm().getLong(this.columnInfo.orderIndex);
    }

    /**
     * Same construction split as the string setters, but with no null branch because the field is
     * a primitive int and the schema marks order as required.
     */
    public void realmSet$order(int value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            ((ProxyState)this.proxyState).getRow$realm().setLong(this.columnInfo.orderIndex, (long)value);
        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            // The int is widened to long for storage and flagged as a default-value write while
            // the object is still under construction.
            row.getTable().setLong(this.columnInfo.orderIndex, row.getIndex(), (long)value, true);
        }

    }

    /**
     * Reads the summary column; a null stored value comes back as null.
     */
    public String realmGet$summary() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.summaryIndex);
    }

    /**
     * Same managed and construction-time split as realmSet$title, applied to the summary column.
     */
    public void realmSet$summary(String value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().setNull(this.columnInfo.summaryIndex);
            } else {
                ((ProxyState)this.proxyState).getRow$realm().setString(this.columnInfo.summaryIndex, value);
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.summaryIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.summaryIndex, row.getIndex(), value, true);
            }

        }
    }

    /**
     * Reads the imageURL column through the row after the validity check.
     */
    public String realmGet$imageURL() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.imageURLIndex);
    }

    /**
     * Same managed and construction-time split as realmSet$title, applied to the imageURL column.
     */
    public void realmSet$imageURL(String value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().setNull(this.columnInfo.imageURLIndex);
            } else {
                ((ProxyState)this.proxyState).getRow$realm().setString(this.columnInfo.imageURLIndex, value);
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.imageURLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.imageURLIndex, row.getIndex(), value, true);
            }

        }
    }

    /**
     * Reads the iconURL column through the row after the validity check.
     */
    public String realmGet$iconURL() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.iconURLIndex);
    }

    /**
     * Same managed and construction-time split as realmSet$title, applied to the iconURL column.
     */
    public void realmSet$iconURL(String value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().setNull(this.columnInfo.iconURLIndex);
            } else {
                ((ProxyState)this.proxyState).getRow$realm().setString(this.columnInfo.iconURLIndex, value);
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.iconURLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.iconURLIndex, row.getIndex(), value, true);
            }

        }
    }

    /**
     * Reads the iconMonoURL column through the row after the validity check.
     */
    public String realmGet$iconMonoURL() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.iconMonoURLIndex);
    }

    /**
     * Same managed and construction-time split as realmSet$title, applied to the iconMonoURL
     * column.
     */
    public void realmSet$iconMonoURL(String value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().setNull(this.columnInfo.iconMonoURLIndex);
            } else {
                ((ProxyState)this.proxyState).getRow$realm().setString(this.columnInfo.iconMonoURLIndex, value);
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.iconMonoURLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.iconMonoURLIndex, row.getIndex(), value, true);
            }

        }
    }

    /**
     * Reads the introVideoURL column through the row after the validity check.
     */
    public String realmGet$introVideoURL() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.introVideoURLIndex);
    }

    /**
     * Same managed and construction-time split as realmSet$title, applied to the introVideoURL
     * column.
     */
    public void realmSet$introVideoURL(String value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().setNull(this.columnInfo.introVideoURLIndex);
            } else {
                ((ProxyState)this.proxyState).getRow$realm().setString(this.columnInfo.introVideoURLIndex, value);
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.introVideoURLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.introVideoURLIndex, row.getIndex(), value, true);
            }

        }
    }

    /**
     * Reads the introImageURL column through the row after the validity check.
     */
    public String realmGet$introImageURL() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.introImageURLIndex);
    }

    /**
     * Same managed and construction-time split as realmSet$title, applied to the introImageURL
     * column.
     */
    public void realmSet$introImageURL(String value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().setNull(this.columnInfo.introImageURLIndex);
            } else {
                ((ProxyState)this.proxyState).getRow$realm().setString(this.columnInfo.introImageURLIndex, value);
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.introImageURLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.introImageURLIndex, row.getIndex(), value, true);
            }

        }
    }

    /**
     * Reads the nextImageURL column through the row after the validity check.
     */
    public String realmGet$nextImageURL() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.nextImageURLIndex);
    }

    /**
     * Same managed and construction-time split as realmSet$title, applied to the nextImageURL
     * column.
     */
    public void realmSet$nextImageURL(String value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().setNull(this.columnInfo.nextImageURLIndex);
            } else {
                ((ProxyState)this.proxyState).getRow$realm().setString(this.columnInfo.nextImageURLIndex, value);
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.nextImageURLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.nextImageURLIndex, row.getIndex(), value, true);
            }

        }
    }

    /**
     * Reads the tintColor column through the row after the validity check.
     */
    public String realmGet$tintColor() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.tintColorIndex);
    }

    /**
     * Same managed and construction-time split as realmSet$title, applied to the tintColor column.
     */
    public void realmSet$tintColor(String value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().setNull(this.columnInfo.tintColorIndex);
            } else {
                ((ProxyState)this.proxyState).getRow$realm().setString(this.columnInfo.tintColorIndex, value);
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.tintColorIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.tintColorIndex, row.getIndex(), value, true);
            }

        }
    }

    /**
     * Reads the slugId column through the row after the validity check.
     */
    public String realmGet$slugId() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.slugIdIndex);
    }

    /**
     * Same managed and construction-time split as realmSet$title, applied to the slugId column.
     */
    public void realmSet$slugId(String value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().setNull(this.columnInfo.slugIdIndex);
            } else {
                ((ProxyState)this.proxyState).getRow$realm().setString(this.columnInfo.slugIdIndex, value);
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.slugIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.slugIdIndex, row.getIndex(), value, true);
            }

        }
    }

    /**
     * Builds the RealmList on the first call from the row's list column and caches it, so every
     * later call returns the same instance backed by the same OsList; changes made through either
     * show up in both.
     */
    public RealmList<Session> realmGet$sessions() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        if (this.sessionsRealmList != null) {
            return this.sessionsRealmList;
        } else {
            OsList osList = ((ProxyState)this.proxyState).getRow$realm().getModelList(this.columnInfo.sessionsIndex);
            this.sessionsRealmList = new RealmList(Session.class, osList, ((ProxyState)this.proxyState).getRealm$realm());
            return this.sessionsRealmList;
        }
    }

    /**
     * During construction the list is written only when accept-default is on and "sessions" is not
     * excluded; createOrUpdateUsingJsonObject excludes it when the JSON carries sessions and then
     * fills the list itself. After construction the list column is replaced with the given items
     * in the given order, and a null value leaves it empty.
     */
    public void realmSet$sessions(RealmList<Session> value) {
        if (((ProxyState)this.proxyState).isUnderConstruction()) {
            if (!((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
                return;
            }

            if (((ProxyState)this.proxyState).getExcludeFields$realm().contains("sessions")) {
                return;
            }

            // Unmanaged items are copied into the Realm before being linked.
            if (value != null && !value.isManaged()) {
                // The construction-time path casts to Realm so copyToRealm is available for
                // unmanaged Session items.
                Realm realm = (Realm)((ProxyState)this.proxyState).getRealm$realm();
                RealmList<Session> original = value;
                // A new list is built so the caller's unmanaged list is left as it was; managed
                // items and null entries are carried over as they are, unmanaged ones are replaced
                // by their managed copies.
                value = new RealmList<Session>();
                for (Session item : original) {
                    if (item != null && !RealmObject.isManaged(item)) {
                        value.add(realm.copyToRealm(item));
                    } else {
                        value.add(item);
                    }
                }
            }
        }

        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        // The OsList is fetched from the row rather than the cached sessionsRealmList, so this
        // works whether or not realmGet$sessions has been called yet.
        OsList osList = ((ProxyState)this.proxyState).getRow$realm().getModelList(this.columnInfo.sessionsIndex);
        // When the sizes match, each slot is overwritten in place with setRow instead of clearing
        // and re-adding. For example, three stored links and three new items give setRow at
        // positions 0, 1 and 2; three stored links and two new items take the other branch,
        // removeAll followed by two addRow calls.
        if (value != null && (long)value.size() == osList.size()) {
            int size = value.size();

            for(int i = 0; i < size; ++i) {
                RealmModel linkedObject = (RealmModel)value.get(i);
                // Each element passes checkValidObject before it is cast to RealmObjectProxy and
                // its row index is read, so the link target is resolved from its proxy state.
                this.proxyState.checkValidObject(linkedObject);
                osList.setRow((long)i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // The list is emptied before the null check, so passing null clears all existing links
            // and returns.
            osList.removeAll();
            if (value == null) {
                return;
            }

            int size = value.size();

            for(int i = 0; i < size; ++i) {
                RealmModel linkedObject = (RealmModel)value.get(i);
                this.proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    public String realmGet$badgeSlug() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().getString(this.columnInfo.badgeSlugIndex);
    }

    public void realmSet$badgeSlug(String value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().setNull(this.columnInfo.badgeSlugIndex);
            } else {
                ((ProxyState)this.proxyState).getRow$realm().setString(this.columnInfo.badgeSlugIndex, value);
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm()) {
            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.badgeSlugIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.badgeSlugIndex, row.getIndex(), value, true);
            }

        }
    }

    /**
     * Returns null when the link column is empty; otherwise asks the realm for a Badge bound to
     * the linked row. Unlike sessions, the result is not kept in a field, so each call asks the
     * realm again.
     */
    public Badge realmGet$badge() {
        ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
        return ((ProxyState)this.proxyState).getRow$realm().isNullLink(this.columnInfo.badgeIndex) ? null : (Badge)((ProxyState)this.proxyState).getRealm$realm().get(Badge.class, ((ProxyState)this.proxyState).getRow$realm().getLink(this.columnInfo.badgeIndex), false, Collections.emptyList());
    }

    /**
     * After construction, null clears the link and a Badge is validated and linked by its row
     * index. During construction the write happens only when accept-default is on and "badge" is
     * not excluded, mirroring the sessions rule; otherwise the value is dropped.
     */
    public void realmSet$badge(Badge value) {
        if (!((ProxyState)this.proxyState).isUnderConstruction()) {
            ((ProxyState)this.proxyState).getRealm$realm().checkIfValid();
            if (value == null) {
                ((ProxyState)this.proxyState).getRow$realm().nullifyLink(this.columnInfo.badgeIndex);
            } else {
                this.proxyState.checkValidObject(value);
                ((ProxyState)this.proxyState).getRow$realm().setLink(this.columnInfo.badgeIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
            }

        } else if (((ProxyState)this.proxyState).getAcceptDefaultValue$realm() && !((ProxyState)this.proxyState).getExcludeFields$realm().contains("badge")) {
            // An unmanaged Badge is first copied into the realm so it has a row index the link can
            // point to; an already managed Badge is linked directly.
            if (value != null && !RealmObject.isManaged(value)) {
                value = (Badge)((Realm)((ProxyState)this.proxyState).getRealm$realm()).copyToRealm(value);
            }

            Row row = ((ProxyState)this.proxyState).getRow$realm();
            if (value == null) {
                // A null Badge during construction clears the link on the row rather than going
                // through the table's default-value setter.
                row.nullifyLink(this.columnInfo.badgeIndex);
            } else {
                this.proxyState.checkValidObject(value);
                row.getTable().setLink(this.columnInfo.badgeIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }

        }
    }

    /**
     * Describes the schema this class expects: fifteen persisted properties in the same order as
     * TrackColumnInfo and FIELD_NAMES. The boolean arguments are primary key, indexed and
     * required, so id is the indexed primary key and may be null, order is the only required
     * scalar, and the other strings are nullable.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Track", 15, 0);
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("order", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("summary", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("imageURL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("iconURL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("iconMonoURL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("introVideoURL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("introImageURL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("nextImageURL", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("tintColor", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("slugId", RealmFieldType.STRING, false, false, false);
        // sessions is a list of links to the Session class and badge a single link to Badge;
        // neither takes the primary-key or nullability flags.
        builder.addPersistedLinkProperty("sessions", RealmFieldType.LIST, "Session");
        builder.addPersistedProperty("badgeSlug", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("badge", RealmFieldType.OBJECT, "Badge");
        return builder.build();
    }

    /**
     * Returns the instance built once in the static initializer; every caller shares it.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indices against the schema passed in, so each call reflects that schema's
     * actual column layout.
     */
    public static TrackColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TrackColumnInfo(schemaInfo);
    }

    /**
     * The stored table name for the Track class.
     */
    public static String getTableName() {
        return "class_Track";
    }

    /**
     * The list is unmodifiable, so callers cannot add or remove names.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Applies a JSON object to the Track table and returns the resulting managed proxy. With
     * update set, an existing row with the same id is reused; otherwise a new row is created and
     * the id key is required. After that, only keys present in the JSON are written: absent keys
     * leave the stored value alone, explicit nulls clear it, and a null order throws. Nested
     * sessions and badge are created or updated recursively with the same update flag.
     */
    public static Track createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Capacity two covers the most this method adds: sessions and badge.
        List<String> excludeFields = new ArrayList(2);
        TrackRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Track.class);
            long pkColumnIndex = ((TrackColumnInfo)realm.getSchema().getColumnInfo(Track.class)).idIndex;
            // -1 is the not-found result of the lookups below and keeps obj null so the create
            // path runs.
            long rowIndex = -1L;
            // org.json's isNull is also true when the key is missing, so in update mode a JSON
            // object without id looks up the row whose key is null.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }

            if (rowIndex != -1L) {
                BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();

                try {
                    // The false for accept-default means writes made while the proxy is under
                    // construction are discarded, so the existing row's values are not overwritten
                    // before the JSON is applied.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Track.class), false, Collections.emptyList());
                    obj = new TrackRealmProxy();
                } finally {
                    // Clearing in finally keeps a failed construction from leaving this row in the
                    // thread-local context for the next object built on this thread.
                    objectContext.clear();
                }
            }
        }

        // Reached when update is false or no row matched the key; the fields present in the JSON
        // as links are excluded from construction-time writes because the code below sets them
        // explicitly.
        if (obj == null) {
            if (json.has("sessions")) {
                excludeFields.add("sessions");
            }

            if (json.has("badge")) {
                excludeFields.add("badge");
            }

            // Only the create path demands the key: a row found in update mode already has one.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }

            if (json.isNull("id")) {
                // A null id creates a row whose primary key is null, which the schema allows since
                // id is not required.
                obj = (TrackRealmProxy)realm.createObjectInternal(Track.class, null, true, excludeFields);
            } else {
                obj = (TrackRealmProxy)realm.createObjectInternal(Track.class, json.getString("id"), true, excludeFields);
            }
        }

        // Each scalar block runs only when the key is present, so a partial JSON object updates
        // just the fields it names.
        if (json.has("title")) {
            if (json.isNull("title")) {
                ((TrackRealmProxyInterface)obj).realmSet$title(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmSet$title(json.getString("title"));
            }
        }

        // order is a primitive int, so null cannot be stored and is rejected with an exception
        // instead of being coerced.
        if (json.has("order")) {
            if (json.isNull("order")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'order' to null.");
            }

            ((TrackRealmProxyInterface)obj).realmSet$order(json.getInt("order"));
        }

        if (json.has("summary")) {
            if (json.isNull("summary")) {
                ((TrackRealmProxyInterface)obj).realmSet$summary(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmSet$summary(json.getString("summary"));
            }
        }

        if (json.has("imageURL")) {
            if (json.isNull("imageURL")) {
                ((TrackRealmProxyInterface)obj).realmSet$imageURL(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmSet$imageURL(json.getString("imageURL"));
            }
        }

        if (json.has("iconURL")) {
            if (json.isNull("iconURL")) {
                ((TrackRealmProxyInterface)obj).realmSet$iconURL(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmSet$iconURL(json.getString("iconURL"));
            }
        }

        if (json.has("iconMonoURL")) {
            if (json.isNull("iconMonoURL")) {
                ((TrackRealmProxyInterface)obj).realmSet$iconMonoURL(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmSet$iconMonoURL(json.getString("iconMonoURL"));
            }
        }

        if (json.has("introVideoURL")) {
            if (json.isNull("introVideoURL")) {
                ((TrackRealmProxyInterface)obj).realmSet$introVideoURL(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmSet$introVideoURL(json.getString("introVideoURL"));
            }
        }

        if (json.has("introImageURL")) {
            if (json.isNull("introImageURL")) {
                ((TrackRealmProxyInterface)obj).realmSet$introImageURL(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmSet$introImageURL(json.getString("introImageURL"));
            }
        }

        if (json.has("nextImageURL")) {
            if (json.isNull("nextImageURL")) {
                ((TrackRealmProxyInterface)obj).realmSet$nextImageURL(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmSet$nextImageURL(json.getString("nextImageURL"));
            }
        }

        if (json.has("tintColor")) {
            if (json.isNull("tintColor")) {
                ((TrackRealmProxyInterface)obj).realmSet$tintColor(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmSet$tintColor(json.getString("tintColor"));
            }
        }

        if (json.has("slugId")) {
            if (json.isNull("slugId")) {
                ((TrackRealmProxyInterface)obj).realmSet$slugId(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmSet$slugId(json.getString("slugId"));
            }
        }

        // A null sessions value clears the list; an array first clears the list and then appends
        // each element after creating or updating it, so the result holds exactly the array's
        // items in array order.
        if (json.has("sessions")) {
            if (json.isNull("sessions")) {
                ((TrackRealmProxyInterface)obj).realmSet$sessions(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmGet$sessions().clear();
                JSONArray array = json.getJSONArray("sessions");

                // Each nested Session is processed with the same update flag, so an existing
                // Session with a matching key is reused rather than duplicated.
                for(int i = 0; i < array.length(); ++i) {
                    Session item = SessionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((TrackRealmProxyInterface)obj).realmGet$sessions().add(item);
                }
            }
        }

        if (json.has("badgeSlug")) {
            if (json.isNull("badgeSlug")) {
                ((TrackRealmProxyInterface)obj).realmSet$badgeSlug(null);
            } else {
                ((TrackRealmProxyInterface)obj).realmSet$badgeSlug(json.getString("badgeSlug"));
            }
        }

        if (json.has("badge")) {
            if (json.isNull("badge")) {
                ((TrackRealmProxyInterface)obj).realmSet$badge(null);
            } else {
                // The nested badge object is created or updated first so a managed Badge exists to
                // link to.
                Badge badgeObj = BadgeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("badge"), update);
                ((TrackRealmProxyInterface)obj).realmSet$badge(badgeObj);
            }
        }

        // Any field not named in the JSON keeps its stored value on an updated row, or the row's
        // construction-time value on a new one.
        return obj;
    }

    /**
     * Android's JsonReader is available from API level 11, which this annotation declares.
     */
    @TargetApi(11)
    public static Track createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // obj is a plain Track rather than this proxy, so the realmSet$ calls below go to Track's
        // own methods, not the row-backed ones here; the Track row itself is created only at the
        // end, by copyToRealm.
        Track obj = new Track();
        // Set on seeing the id name even when its value is null, so a null key still counts as
        // present.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();

        while(reader.hasNext()) {
            String name = reader.nextName();
            // Names are matched one at a time as they arrive, so JSON keys may appear in any
            // order.
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$id((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$id(reader.nextString());
                }

                jsonHasPrimaryKey = true;
            } else if (name.equals("title")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$title((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$title(reader.nextString());
                }
            } else if (name.equals("order")) {
                // A null token for order is consumed before the exception so the reader is not
                // left pointing at it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'order' to null.");
                }

                ((TrackRealmProxyInterface)obj).realmSet$order(reader.nextInt());
            } else if (name.equals("summary")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$summary((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$summary(reader.nextString());
                }
            } else if (name.equals("imageURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$imageURL((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$imageURL(reader.nextString());
                }
            } else if (name.equals("iconURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$iconURL((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$iconURL(reader.nextString());
                }
            } else if (name.equals("iconMonoURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$iconMonoURL((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$iconMonoURL(reader.nextString());
                }
            } else if (name.equals("introVideoURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$introVideoURL((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$introVideoURL(reader.nextString());
                }
            } else if (name.equals("introImageURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$introImageURL((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$introImageURL(reader.nextString());
                }
            } else if (name.equals("nextImageURL")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$nextImageURL((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$nextImageURL(reader.nextString());
                }
            } else if (name.equals("tintColor")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$tintColor((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$tintColor(reader.nextString());
                }
            } else if (name.equals("slugId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$slugId((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$slugId(reader.nextString());
                }
            } else if (name.equals("sessions")) {
                // A null value stores a null list; otherwise a fresh unmanaged list is set and
                // each array element, parsed by SessionRealmProxy, is appended in array order.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$sessions((RealmList)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$sessions(new RealmList());
                    // beginArray and endArray bracket the element loop; each nested parse consumes
                    // one complete Session object per iteration.
                    reader.beginArray();

                    while(reader.hasNext()) {
                        Session item = SessionRealmProxy.createUsingJsonStream(realm, reader);
                        ((TrackRealmProxyInterface)obj).realmGet$sessions().add(item);
                    }

                    reader.endArray();
                }
            } else if (name.equals("badgeSlug")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$badgeSlug((String)null);
                } else {
                    ((TrackRealmProxyInterface)obj).realmSet$badgeSlug(reader.nextString());
                }
            } else if (name.equals("badge")) {
                // A null badge stores null; an object is parsed by BadgeRealmProxy and linked.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TrackRealmProxyInterface)obj).realmSet$badge((Badge)null);
                } else {
                    Badge badgeObj = BadgeRealmProxy.createUsingJsonStream(realm, reader);
                    ((TrackRealmProxyInterface)obj).realmSet$badge(badgeObj);
                }
            } else {
                // Unknown keys are skipped, so extra fields in the stream are tolerated.
                reader.skipValue();
            }
        }

        reader.endObject();
        // The check runs after the whole object has been read, so a missing key is reported only
        // once the reader has reached the object's end.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        } else {
            // Copies the assembled unmanaged Track, including its sessions list and badge, into
            // the realm and returns the managed result.
            return (Track)realm.copyToRealm(obj);
        }
    }

    /**
     * Returns a managed Track for the given object. An object already managed by this realm's file
     * is returned unchanged, and one from another thread is rejected. Otherwise, with update set
     * and a row matching the primary key, that row is bound to a new proxy and overwritten through
     * update; in every other case a new row is created through copy.
     */
    public static Track copyOrUpdate(Realm realm, Track object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Crossing threads is rejected before any other check, so even an object from the
                // same file but another thread throws here.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }

                // Same file and thread means the object is already managed by this realm, so no
                // copy is made; a different file falls through and is copied like an unmanaged
                // object.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        // The cache is keyed by source object, so a graph that reaches the same Track twice, or
        // cycles back to it, gets the proxy already produced instead of a second copy.
        Object realmObject = (RealmObjectProxy)cache.get(object);
        if (realmObject != null) {
            return (Track)realmObject;
        }

        TrackRealmProxy managedObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Track.class);
            long pkColumnIndex = ((TrackColumnInfo)realm.getSchema().getColumnInfo(Track.class)).idIndex;
            String primaryKeyValue = ((TrackRealmProxyInterface)object).realmGet$id();
            long rowIndex;
            if (primaryKeyValue == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, primaryKeyValue);
            }

            if (rowIndex == -1L) {
                // No row carries this key, so the object is created fresh even though update was
                // requested.
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Track.class), false, Collections.emptyList());
                    managedObject = new TrackRealmProxy();
                    // The proxy is cached before update runs so a linked Session that refers back
                    // to this Track resolves to it instead of recursing again.
                    cache.put(object, (RealmObjectProxy)managedObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update receives the bound proxy; copy receives the original update flag so nested
        // objects can still be matched by key.
        return canUpdate ? update(realm, managedObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source object's id and fills every other field from it. The
     * new proxy is cached before any field is copied, so nested Sessions or a Badge that link back
     * to this Track reuse it. Linked objects come from the cache when present, otherwise from the
     * child proxy's copyOrUpdate with the same update flag.
     */
    public static Track copy(Realm realm, Track newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy)cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Track)cachedRealmObject;
        } else {
            // The false for accept-default discards construction-time writes, and the empty list
            // excludes nothing; the id is written as part of row creation, which is why
            // realmSet$id is not called below.
            Track realmObject = (Track)realm.createObjectInternal(Track.class, ((TrackRealmProxyInterface)newObject).realmGet$id(), false, Collections.emptyList());
            cache.put(newObject, (RealmObjectProxy)realmObject);
            ((TrackRealmProxyInterface)realmObject).realmSet$title(((TrackRealmProxyInterface)newObject).realmGet$title());
            ((TrackRealmProxyInterface)realmObject).realmSet$order(((TrackRealmProxyInterface)newObject).realmGet$order());
            ((TrackRealmProxyInterface)realmObject).realmSet$summary(((TrackRealmProxyInterface)newObject).realmGet$summary());
            ((TrackRealmProxyInterface)realmObject).realmSet$imageURL(((TrackRealmProxyInterface)newObject).realmGet$imageURL());
            ((TrackRealmProxyInterface)realmObject).realmSet$iconURL(((TrackRealmProxyInterface)newObject).realmGet$iconURL());
            ((TrackRealmProxyInterface)realmObject).realmSet$iconMonoURL(((TrackRealmProxyInterface)newObject).realmGet$iconMonoURL());
            ((TrackRealmProxyInterface)realmObject).realmSet$introVideoURL(((TrackRealmProxyInterface)newObject).realmGet$introVideoURL());
            ((TrackRealmProxyInterface)realmObject).realmSet$introImageURL(((TrackRealmProxyInterface)newObject).realmGet$introImageURL());
            ((TrackRealmProxyInterface)realmObject).realmSet$nextImageURL(((TrackRealmProxyInterface)newObject).realmGet$nextImageURL());
            ((TrackRealmProxyInterface)realmObject).realmSet$tintColor(((TrackRealmProxyInterface)newObject).realmGet$tintColor());
            ((TrackRealmProxyInterface)realmObject).realmSet$slugId(((TrackRealmProxyInterface)newObject).realmGet$slugId());
            RealmList<Session> sessionsList = ((TrackRealmProxyInterface)newObject).realmGet$sessions();
            // A null source list leaves the new row's list untouched; otherwise it is cleared and
            // rebuilt in source order.
            if (sessionsList != null) {
                RealmList<Session> sessionsRealmList = ((TrackRealmProxyInterface)realmObject).realmGet$sessions();
                sessionsRealmList.clear();

                for(int i = 0; i < sessionsList.size(); ++i) {
                    Session sessionsItem = (Session)sessionsList.get(i);
                    // A cached Session is added directly, so two Tracks sharing one Session end up
                    // linking to a single row.
                    Session cacheSession = (Session)cache.get(sessionsItem);
                    if (cacheSession != null) {
                        sessionsRealmList.add(cacheSession);
                    } else {
                        sessionsRealmList.add(SessionRealmProxy.copyOrUpdate(realm, sessionsItem, update, cache));
                    }
                }
            }

            ((TrackRealmProxyInterface)realmObject).realmSet$badgeSlug(((TrackRealmProxyInterface)newObject).realmGet$badgeSlug());
            // A null source badge clears the link; otherwise the cached copy or a fresh
            // copyOrUpdate result is linked.
            Badge badgeObj = ((TrackRealmProxyInterface)newObject).realmGet$badge();
            if (badgeObj == null) {
                ((TrackRealmProxyInterface)realmObject).realmSet$badge((Badge)null);
            } else {
                Badge cachebadge = (Badge)cache.get(badgeObj);
                if (cachebadge != null) {
                    ((TrackRealmProxyInterface)realmObject).realmSet$badge(cachebadge);
                } else {
                    ((TrackRealmProxyInterface)realmObject).realmSet$badge(BadgeRealmProxy.copyOrUpdate(realm, badgeObj, update, cache));
                }
            }

            return realmObject;
        }
    }

    /**
     * Writes one Track straight into the table and returns its row index, bypassing proxies. An
     * object already managed by this realm's file just returns its row index without any write.
     * Otherwise a new row is created for the key, and an existing row with the same key throws.
     * Children are inserted recursively through the shared cache, which maps each object to its
     * row index.
     */
    public static long insert(Realm realm, Track object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        } else {
            Table table = realm.getTable(Track.class);
            // The native table pointer lets the field writes below go straight to the native Table
            // calls.
            long tableNativePtr = table.getNativePtr();
            TrackColumnInfo columnInfo = (TrackColumnInfo)realm.getSchema().getColumnInfo(Track.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = -1L;
            String primaryKeyValue = ((TrackRealmProxyInterface)object).realmGet$id();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }

            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            } else {
                // For example, inserting two unmanaged Tracks with id "a": the first creates a
                // row, the second finds that row and throws here.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }

            // The row index is cached before children are inserted so a child that links back to
            // this Track reuses it.
            cache.put(object, rowIndex);
            String realmGet$title = ((TrackRealmProxyInterface)object).realmGet$title();
            // Null strings are simply not written; the freshly created row keeps its initial value
            // for that column.
            if (realmGet$title != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
            }

            // order is written unconditionally because it is a primitive and cannot be null.
            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndex, rowIndex, (long)((TrackRealmProxyInterface)object).realmGet$order(), false);
            String realmGet$summary = ((TrackRealmProxyInterface)object).realmGet$summary();
            if (realmGet$summary != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.summaryIndex, rowIndex, realmGet$summary, false);
            }

            String realmGet$imageURL = ((TrackRealmProxyInterface)object).realmGet$imageURL();
            if (realmGet$imageURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.imageURLIndex, rowIndex, realmGet$imageURL, false);
            }

            String realmGet$iconURL = ((TrackRealmProxyInterface)object).realmGet$iconURL();
            if (realmGet$iconURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.iconURLIndex, rowIndex, realmGet$iconURL, false);
            }

            String realmGet$iconMonoURL = ((TrackRealmProxyInterface)object).realmGet$iconMonoURL();
            if (realmGet$iconMonoURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.iconMonoURLIndex, rowIndex, realmGet$iconMonoURL, false);
            }

            String realmGet$introVideoURL = ((TrackRealmProxyInterface)object).realmGet$introVideoURL();
            if (realmGet$introVideoURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.introVideoURLIndex, rowIndex, realmGet$introVideoURL, false);
            }

            String realmGet$introImageURL = ((TrackRealmProxyInterface)object).realmGet$introImageURL();
            if (realmGet$introImageURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.introImageURLIndex, rowIndex, realmGet$introImageURL, false);
            }

            String realmGet$nextImageURL = ((TrackRealmProxyInterface)object).realmGet$nextImageURL();
            if (realmGet$nextImageURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nextImageURLIndex, rowIndex, realmGet$nextImageURL, false);
            }

            String realmGet$tintColor = ((TrackRealmProxyInterface)object).realmGet$tintColor();
            if (realmGet$tintColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.tintColorIndex, rowIndex, realmGet$tintColor, false);
            }

            String realmGet$slugId = ((TrackRealmProxyInterface)object).realmGet$slugId();
            if (realmGet$slugId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.slugIdIndex, rowIndex, realmGet$slugId, false);
            }

            RealmList<Session> sessionsList = ((TrackRealmProxyInterface)object).realmGet$sessions();
            if (sessionsList != null) {
                // The OsList wraps the new row's sessions column; each item's row index comes from
                // the cache or a recursive insert and is appended in iteration order.
                OsList sessionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionsIndex);
                Iterator sessionsIterator = sessionsList.iterator();

                while(sessionsIterator.hasNext()) {
                    Session sessionsItem = (Session)sessionsIterator.next();
                    Long cacheItemIndexsession = (Long)cache.get(sessionsItem);
                    if (cacheItemIndexsession == null) {
                        cacheItemIndexsession = SessionRealmProxy.insert(realm, sessionsItem, cache);
                    }

                    sessionsOsList.addRow(cacheItemIndexsession);
                }
            }

            String realmGet$badgeSlug = ((TrackRealmProxyInterface)object).realmGet$badgeSlug();
            if (realmGet$badgeSlug != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.badgeSlugIndex, rowIndex, realmGet$badgeSlug, false);
            }

            Badge badgeObj = ((TrackRealmProxyInterface)object).realmGet$badge();
            if (badgeObj != null) {
                Long cacheItemIndexbadge = (Long)cache.get(badgeObj);
                if (cacheItemIndexbadge == null) {
                    cacheItemIndexbadge = BadgeRealmProxy.insert(realm, badgeObj, cache);
                }

                // The badge is linked by row index, inserting it first if it has not been seen in
                // this call chain.
                Table.nativeSetLink(tableNativePtr, columnInfo.badgeIndex, rowIndex, cacheItemIndexbadge, false);
            }

            return rowIndex;
        }
    }

    /**
     * Bulk form of insert: the table, its native pointer and the column info are resolved once and
     * reused for every object. Objects already in the cache are skipped, and objects already
     * managed by this realm's file are only recorded in the cache; every other object gets a new
     * row, or a duplicate-key exception if its key exists.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Track.class);
        long tableNativePtr = table.getNativePtr();
        TrackColumnInfo columnInfo = (TrackColumnInfo)realm.getSchema().getColumnInfo(Track.class);
        long pkColumnIndex = columnInfo.idIndex;

        while(objects.hasNext()) {
            Track object = (Track)objects.next();
            // The same instance appearing twice in the iterator is inserted only once, because the
            // first pass puts it in the cache.
            if (!cache.containsKey(object)) {
                if (!(object instanceof RealmObjectProxy) || ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    long rowIndex = -1L;
                    String primaryKeyValue = ((TrackRealmProxyInterface)object).realmGet$id();
                    if (primaryKeyValue == null) {
                        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                    } else {
                        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                    }

                    if (rowIndex == -1L) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                    } else {
                        // A key already present in the table aborts the bulk insert at this
                        // object; objects handled before it stay written.
                        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                    }

                    cache.put(object, rowIndex);
                    String realmGet$title = ((TrackRealmProxyInterface)object).realmGet$title();
                    if (realmGet$title != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
                    }

                    Table.nativeSetLong(tableNativePtr, columnInfo.orderIndex, rowIndex, (long)((TrackRealmProxyInterface)object).realmGet$order(), false);
                    String realmGet$summary = ((TrackRealmProxyInterface)object).realmGet$summary();
                    if (realmGet$summary != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.summaryIndex, rowIndex, realmGet$summary, false);
                    }

                    String realmGet$imageURL = ((TrackRealmProxyInterface)object).realmGet$imageURL();
                    if (realmGet$imageURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.imageURLIndex, rowIndex, realmGet$imageURL, false);
                    }

                    String realmGet$iconURL = ((TrackRealmProxyInterface)object).realmGet$iconURL();
                    if (realmGet$iconURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.iconURLIndex, rowIndex, realmGet$iconURL, false);
                    }

                    String realmGet$iconMonoURL = ((TrackRealmProxyInterface)object).realmGet$iconMonoURL();
                    if (realmGet$iconMonoURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.iconMonoURLIndex, rowIndex, realmGet$iconMonoURL, false);
                    }

                    String realmGet$introVideoURL = ((TrackRealmProxyInterface)object).realmGet$introVideoURL();
                    if (realmGet$introVideoURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.introVideoURLIndex, rowIndex, realmGet$introVideoURL, false);
                    }

                    String realmGet$introImageURL = ((TrackRealmProxyInterface)object).realmGet$introImageURL();
                    if (realmGet$introImageURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.introImageURLIndex, rowIndex, realmGet$introImageURL, false);
                    }

                    String realmGet$nextImageURL = ((TrackRealmProxyInterface)object).realmGet$nextImageURL();
                    if (realmGet$nextImageURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.nextImageURLIndex, rowIndex, realmGet$nextImageURL, false);
                    }

                    String realmGet$tintColor = ((TrackRealmProxyInterface)object).realmGet$tintColor();
                    if (realmGet$tintColor != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.tintColorIndex, rowIndex, realmGet$tintColor, false);
                    }

                    String realmGet$slugId = ((TrackRealmProxyInterface)object).realmGet$slugId();
                    if (realmGet$slugId != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.slugIdIndex, rowIndex, realmGet$slugId, false);
                    }

                    RealmList<Session> sessionsList = ((TrackRealmProxyInterface)object).realmGet$sessions();
                    if (sessionsList != null) {
                        OsList sessionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionsIndex);
                        Iterator sessionsIterator = sessionsList.iterator();

                        while(sessionsIterator.hasNext()) {
                            Session sessionsItem = (Session)sessionsIterator.next();
                            Long cacheItemIndexsession = (Long)cache.get(sessionsItem);
                            if (cacheItemIndexsession == null) {
                                cacheItemIndexsession = SessionRealmProxy.insert(realm, sessionsItem, cache);
                            }

                            sessionsOsList.addRow(cacheItemIndexsession);
                        }
                    }

                    String realmGet$badgeSlug = ((TrackRealmProxyInterface)object).realmGet$badgeSlug();
                    if (realmGet$badgeSlug != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.badgeSlugIndex, rowIndex, realmGet$badgeSlug, false);
                    }

                    Badge badgeObj = ((TrackRealmProxyInterface)object).realmGet$badge();
                    if (badgeObj != null) {
                        Long cacheItemIndexbadge = (Long)cache.get(badgeObj);
                        if (cacheItemIndexbadge == null) {
                            cacheItemIndexbadge = BadgeRealmProxy.insert(realm, badgeObj, cache);
                        }

                        // Same link write as the single-object insert, made through the Table
                        // instance rather than the native pointer.
                        table.setLink(columnInfo.badgeIndex, rowIndex, cacheItemIndexbadge, false);
                    }
                } else {
                    // A managed object of this realm needs no write; caching its row index lets
                    // other objects link to it.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same key is overwritten instead of raising a
     * duplicate-key error. Every field is written, with nulls stored explicitly and an absent
     * badge clearing the link, so the row ends up matching the object exactly rather than keeping
     * stale values.
     */
    public static long insertOrUpdate(Realm realm, Track object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        } else {
            Table table = realm.getTable(Track.class);
            long tableNativePtr = table.getNativePtr();
            TrackColumnInfo columnInfo = (TrackColumnInfo)realm.getSchema().getColumnInfo(Track.class);
            long pkColumnIndex = columnInfo.idIndex;
            String primaryKeyValue = ((TrackRealmProxyInterface)object).realmGet$id();
            // A null key looks for the row whose key is null; a non-null key searches by string.
            long rowIndex = primaryKeyValue == null ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            if (rowIndex == -1L) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }

            cache.put(object, rowIndex);
            String realmGet$title = ((TrackRealmProxyInterface)object).realmGet$title();
            if (realmGet$title != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
            } else {
                // On a reused row the explicit null is what clears a previous value; insert skips
                // this because its rows are always new.
                Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
            }

            Table.nativeSetLong(tableNativePtr, columnInfo.orderIndex, rowIndex, (long)((TrackRealmProxyInterface)object).realmGet$order(), false);
            String realmGet$summary = ((TrackRealmProxyInterface)object).realmGet$summary();
            if (realmGet$summary != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.summaryIndex, rowIndex, realmGet$summary, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.summaryIndex, rowIndex, false);
            }

            String realmGet$imageURL = ((TrackRealmProxyInterface)object).realmGet$imageURL();
            if (realmGet$imageURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.imageURLIndex, rowIndex, realmGet$imageURL, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.imageURLIndex, rowIndex, false);
            }

            String realmGet$iconURL = ((TrackRealmProxyInterface)object).realmGet$iconURL();
            if (realmGet$iconURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.iconURLIndex, rowIndex, realmGet$iconURL, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.iconURLIndex, rowIndex, false);
            }

            String realmGet$iconMonoURL = ((TrackRealmProxyInterface)object).realmGet$iconMonoURL();
            if (realmGet$iconMonoURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.iconMonoURLIndex, rowIndex, realmGet$iconMonoURL, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.iconMonoURLIndex, rowIndex, false);
            }

            String realmGet$introVideoURL = ((TrackRealmProxyInterface)object).realmGet$introVideoURL();
            if (realmGet$introVideoURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.introVideoURLIndex, rowIndex, realmGet$introVideoURL, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.introVideoURLIndex, rowIndex, false);
            }

            String realmGet$introImageURL = ((TrackRealmProxyInterface)object).realmGet$introImageURL();
            if (realmGet$introImageURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.introImageURLIndex, rowIndex, realmGet$introImageURL, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.introImageURLIndex, rowIndex, false);
            }

            String realmGet$nextImageURL = ((TrackRealmProxyInterface)object).realmGet$nextImageURL();
            if (realmGet$nextImageURL != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nextImageURLIndex, rowIndex, realmGet$nextImageURL, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nextImageURLIndex, rowIndex, false);
            }

            String realmGet$tintColor = ((TrackRealmProxyInterface)object).realmGet$tintColor();
            if (realmGet$tintColor != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.tintColorIndex, rowIndex, realmGet$tintColor, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.tintColorIndex, rowIndex, false);
            }

            String realmGet$slugId = ((TrackRealmProxyInterface)object).realmGet$slugId();
            if (realmGet$slugId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.slugIdIndex, rowIndex, realmGet$slugId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.slugIdIndex, rowIndex, false);
            }

            // The list wrapper is built before the size comparison because its current length
            // decides between in-place replacement and rebuild.
            OsList sessionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionsIndex);
            RealmList<Session> sessionsList = ((TrackRealmProxyInterface)object).realmGet$sessions();
            Iterator sessionsIterator;
            Long cacheItemIndexsession;
            // Equal sizes replace each slot in place; for example, two stored and two new items
            // give setRow at 0 and 1. Unequal sizes, or a null list, take the rebuild path.
            if (sessionsList != null && (long)sessionsList.size() == sessionsOsList.size()) {
                int size = sessionsList.size();

                for(int i = 0; i < size; ++i) {
                    Session sessionsItem = (Session)sessionsList.get(i);
                    cacheItemIndexsession = (Long)cache.get(sessionsItem);
                    if (cacheItemIndexsession == null) {
                        // Nested Sessions go through insertOrUpdate too, so a Session with an
                        // existing key is overwritten rather than rejected.
                        cacheItemIndexsession = SessionRealmProxy.insertOrUpdate(realm, sessionsItem, cache);
                    }

                    sessionsOsList.setRow((long)i, cacheItemIndexsession);
                }
            } else {
                // The list is emptied even when the source list is null, so a null sessions field
                // leaves no links on the row.
                sessionsOsList.removeAll();
                if (sessionsList != null) {
                    sessionsIterator = sessionsList.iterator();

                    while(sessionsIterator.hasNext()) {
                        Session sessionsItem = (Session)sessionsIterator.next();
                        cacheItemIndexsession = (Long)cache.get(sessionsItem);
                        if (cacheItemIndexsession == null) {
                            cacheItemIndexsession = SessionRealmProxy.insertOrUpdate(realm, sessionsItem, cache);
                        }

                        sessionsOsList.addRow(cacheItemIndexsession);
                    }
                }
            }

            String realmGet$badgeSlug = ((TrackRealmProxyInterface)object).realmGet$badgeSlug();
            if (realmGet$badgeSlug != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.badgeSlugIndex, rowIndex, realmGet$badgeSlug, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.badgeSlugIndex, rowIndex, false);
            }

            Badge badgeObj = ((TrackRealmProxyInterface)object).realmGet$badge();
            if (badgeObj != null) {
                Long cacheItemIndexbadge = (Long)cache.get(badgeObj);
                if (cacheItemIndexbadge == null) {
                    cacheItemIndexbadge = BadgeRealmProxy.insertOrUpdate(realm, badgeObj, cache);
                }

                Table.nativeSetLink(tableNativePtr, columnInfo.badgeIndex, rowIndex, cacheItemIndexbadge, false);
            } else {
                // Clearing the link here is what removes a badge that an earlier write of this key
                // had set.
                Table.nativeNullifyLink(tableNativePtr, columnInfo.badgeIndex, rowIndex);
            }

            return rowIndex;
        }
    }

    /**
     * Bulk form of insertOrUpdate with the table and column info resolved once; per object it
     * skips cached objects, records managed objects of this realm, and otherwise finds or creates
     * the row by key and overwrites every field.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Track.class);
        long tableNativePtr = table.getNativePtr();
        TrackColumnInfo columnInfo = (TrackColumnInfo)realm.getSchema().getColumnInfo(Track.class);
        long pkColumnIndex = columnInfo.idIndex;

        while(objects.hasNext()) {
            Track object = (Track)objects.next();
            if (!cache.containsKey(object)) {
                if (!(object instanceof RealmObjectProxy) || ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    String primaryKeyValue = ((TrackRealmProxyInterface)object).realmGet$id();
                    // A row with a matching key is reused; only a missing key creates a row, so
                    // repeated keys in the iterator overwrite the same row.
                    long rowIndex = primaryKeyValue == null ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                    if (rowIndex == -1L) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                    }

                    cache.put(object, rowIndex);
                    String realmGet$title = ((TrackRealmProxyInterface)object).realmGet$title();
                    if (realmGet$title != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
                    }

                    Table.nativeSetLong(tableNativePtr, columnInfo.orderIndex, rowIndex, (long)((TrackRealmProxyInterface)object).realmGet$order(), false);
                    String realmGet$summary = ((TrackRealmProxyInterface)object).realmGet$summary();
                    if (realmGet$summary != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.summaryIndex, rowIndex, realmGet$summary, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.summaryIndex, rowIndex, false);
                    }

                    String realmGet$imageURL = ((TrackRealmProxyInterface)object).realmGet$imageURL();
                    if (realmGet$imageURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.imageURLIndex, rowIndex, realmGet$imageURL, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.imageURLIndex, rowIndex, false);
                    }

                    String realmGet$iconURL = ((TrackRealmProxyInterface)object).realmGet$iconURL();
                    if (realmGet$iconURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.iconURLIndex, rowIndex, realmGet$iconURL, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.iconURLIndex, rowIndex, false);
                    }

                    String realmGet$iconMonoURL = ((TrackRealmProxyInterface)object).realmGet$iconMonoURL();
                    if (realmGet$iconMonoURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.iconMonoURLIndex, rowIndex, realmGet$iconMonoURL, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.iconMonoURLIndex, rowIndex, false);
                    }

                    String realmGet$introVideoURL = ((TrackRealmProxyInterface)object).realmGet$introVideoURL();
                    if (realmGet$introVideoURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.introVideoURLIndex, rowIndex, realmGet$introVideoURL, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.introVideoURLIndex, rowIndex, false);
                    }

                    String realmGet$introImageURL = ((TrackRealmProxyInterface)object).realmGet$introImageURL();
                    if (realmGet$introImageURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.introImageURLIndex, rowIndex, realmGet$introImageURL, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.introImageURLIndex, rowIndex, false);
                    }

                    String realmGet$nextImageURL = ((TrackRealmProxyInterface)object).realmGet$nextImageURL();
                    if (realmGet$nextImageURL != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.nextImageURLIndex, rowIndex, realmGet$nextImageURL, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.nextImageURLIndex, rowIndex, false);
                    }

                    String realmGet$tintColor = ((TrackRealmProxyInterface)object).realmGet$tintColor();
                    if (realmGet$tintColor != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.tintColorIndex, rowIndex, realmGet$tintColor, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.tintColorIndex, rowIndex, false);
                    }

                    String realmGet$slugId = ((TrackRealmProxyInterface)object).realmGet$slugId();
                    if (realmGet$slugId != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.slugIdIndex, rowIndex, realmGet$slugId, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.slugIdIndex, rowIndex, false);
                    }

                    OsList sessionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionsIndex);
                    RealmList<Session> sessionsList = ((TrackRealmProxyInterface)object).realmGet$sessions();
                    Iterator sessionsIterator;
                    Long cacheItemIndexsession;
                    // Same in-place versus rebuild rule as the single-object insertOrUpdate,
                    // driven by comparing the source size with the stored list size.
                    if (sessionsList != null && (long)sessionsList.size() == sessionsOsList.size()) {
                        int size = sessionsList.size();

                        for(int i = 0; i < size; ++i) {
                            Session sessionsItem = (Session)sessionsList.get(i);
                            cacheItemIndexsession = (Long)cache.get(sessionsItem);
                            if (cacheItemIndexsession == null) {
                                cacheItemIndexsession = SessionRealmProxy.insertOrUpdate(realm, sessionsItem, cache);
                            }

                            sessionsOsList.setRow((long)i, cacheItemIndexsession);
                        }
                    } else {
                        sessionsOsList.removeAll();
                        if (sessionsList != null) {
                            sessionsIterator = sessionsList.iterator();

                            while(sessionsIterator.hasNext()) {
                                Session sessionsItem = (Session)sessionsIterator.next();
                                cacheItemIndexsession = (Long)cache.get(sessionsItem);
                                if (cacheItemIndexsession == null) {
                                    cacheItemIndexsession = SessionRealmProxy.insertOrUpdate(realm, sessionsItem, cache);
                                }

                                sessionsOsList.addRow(cacheItemIndexsession);
                            }
                        }
                    }

                    String realmGet$badgeSlug = ((TrackRealmProxyInterface)object).realmGet$badgeSlug();
                    if (realmGet$badgeSlug != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.badgeSlugIndex, rowIndex, realmGet$badgeSlug, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.badgeSlugIndex, rowIndex, false);
                    }

                    Badge badgeObj = ((TrackRealmProxyInterface)object).realmGet$badge();
                    if (badgeObj != null) {
                        Long cacheItemIndexbadge = (Long)cache.get(badgeObj);
                        if (cacheItemIndexbadge == null) {
                            cacheItemIndexbadge = BadgeRealmProxy.insertOrUpdate(realm, badgeObj, cache);
                        }

                        Table.nativeSetLink(tableNativePtr, columnInfo.badgeIndex, rowIndex, cacheItemIndexbadge, false);
                    } else {
                        Table.nativeNullifyLink(tableNativePtr, columnInfo.badgeIndex, rowIndex);
                    }
                } else {
                    // A managed object of this realm is only recorded so later objects can link to
                    // its row.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed Track, following links up to maxDepth. A null input or
     * a depth past the limit returns null. The cache maps each managed object to its copy and the
     * shallowest depth it was reached at, so shared and cyclic references resolve to one copy. For
     * example, with maxDepth 1 the Track at depth 0 copies its sessions at depth 1, and those
     * Sessions get a null sessions list of their own.
     */
    public static Track createDetachedCopy(Track realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
            Track unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new Track();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
            } else {
                // A copy made at the same or a shallower depth already followed links at least
                // this far, so it is returned as is. If this path is shallower, for example depth
                // 1 after a first visit at depth 2, the same object is refilled with the deeper
                // allowance and minDepth drops to 1.
                if (currentDepth >= cachedObject.minDepth) {
                    return (Track)cachedObject.object;
                }

                unmanagedObject = (Track)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }

            ((TrackRealmProxyInterface)unmanagedObject).realmSet$id(((TrackRealmProxyInterface)realmObject).realmGet$id());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$title(((TrackRealmProxyInterface)realmObject).realmGet$title());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$order(((TrackRealmProxyInterface)realmObject).realmGet$order());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$summary(((TrackRealmProxyInterface)realmObject).realmGet$summary());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$imageURL(((TrackRealmProxyInterface)realmObject).realmGet$imageURL());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$iconURL(((TrackRealmProxyInterface)realmObject).realmGet$iconURL());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$iconMonoURL(((TrackRealmProxyInterface)realmObject).realmGet$iconMonoURL());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$introVideoURL(((TrackRealmProxyInterface)realmObject).realmGet$introVideoURL());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$introImageURL(((TrackRealmProxyInterface)realmObject).realmGet$introImageURL());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$nextImageURL(((TrackRealmProxyInterface)realmObject).realmGet$nextImageURL());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$tintColor(((TrackRealmProxyInterface)realmObject).realmGet$tintColor());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$slugId(((TrackRealmProxyInterface)realmObject).realmGet$slugId());
            // At the depth limit the list is set to null rather than empty, so a detached copy cut
            // off here is distinguishable from a Track whose list really was empty.
            if (currentDepth == maxDepth) {
                ((TrackRealmProxyInterface)unmanagedObject).realmSet$sessions((RealmList)null);
            } else {
                RealmList<Session> managedsessionsList = ((TrackRealmProxyInterface)realmObject).realmGet$sessions();
                RealmList<Session> unmanagedsessionsList = new RealmList<Session>();
                ((TrackRealmProxyInterface)unmanagedObject).realmSet$sessions(unmanagedsessionsList);
                // Each nested Session is copied one level deeper against the same cache, so a
                // Session shared by several Tracks becomes a single unmanaged object.
                int nextDepth = currentDepth + 1;
                int size = managedsessionsList.size();

                for(int i = 0; i < size; ++i) {
                    Session item = SessionRealmProxy.createDetachedCopy((Session)managedsessionsList.get(i), nextDepth, maxDepth, cache);
                    unmanagedsessionsList.add(item);
                }
            }

            ((TrackRealmProxyInterface)unmanagedObject).realmSet$badgeSlug(((TrackRealmProxyInterface)realmObject).realmGet$badgeSlug());
            ((TrackRealmProxyInterface)unmanagedObject).realmSet$badge(BadgeRealmProxy.createDetachedCopy(((TrackRealmProxyInterface)realmObject).realmGet$badge(), currentDepth + 1, maxDepth, cache));
            return unmanagedObject;
        } else {
            return null;
        }
    }

    /**
     * Overwrites every non-key field of the managed realmObject with the values from newObject;
     * the id is left alone because the row was found by it. Nested Sessions and the Badge are
     * resolved from the cache or through copyOrUpdate with update forced to true, so children with
     * existing keys are overwritten too.
     */
    static Track update(Realm realm, Track realmObject, Track newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((TrackRealmProxyInterface)realmObject).realmSet$title(((TrackRealmProxyInterface)newObject).realmGet$title());
        ((TrackRealmProxyInterface)realmObject).realmSet$order(((TrackRealmProxyInterface)newObject).realmGet$order());
        ((TrackRealmProxyInterface)realmObject).realmSet$summary(((TrackRealmProxyInterface)newObject).realmGet$summary());
        ((TrackRealmProxyInterface)realmObject).realmSet$imageURL(((TrackRealmProxyInterface)newObject).realmGet$imageURL());
        ((TrackRealmProxyInterface)realmObject).realmSet$iconURL(((TrackRealmProxyInterface)newObject).realmGet$iconURL());
        ((TrackRealmProxyInterface)realmObject).realmSet$iconMonoURL(((TrackRealmProxyInterface)newObject).realmGet$iconMonoURL());
        ((TrackRealmProxyInterface)realmObject).realmSet$introVideoURL(((TrackRealmProxyInterface)newObject).realmGet$introVideoURL());
        ((TrackRealmProxyInterface)realmObject).realmSet$introImageURL(((TrackRealmProxyInterface)newObject).realmGet$introImageURL());
        ((TrackRealmProxyInterface)realmObject).realmSet$nextImageURL(((TrackRealmProxyInterface)newObject).realmGet$nextImageURL());
        ((TrackRealmProxyInterface)realmObject).realmSet$tintColor(((TrackRealmProxyInterface)newObject).realmGet$tintColor());
        ((TrackRealmProxyInterface)realmObject).realmSet$slugId(((TrackRealmProxyInterface)newObject).realmGet$slugId());
        RealmList<Session> sessionsList = ((TrackRealmProxyInterface)newObject).realmGet$sessions();
        RealmList<Session> sessionsRealmList = ((TrackRealmProxyInterface)realmObject).realmGet$sessions();
        int i;
        // Equal sizes replace each position with set; for example, three stored Sessions and three
        // new ones give three set calls and no removals.
        if (sessionsList != null && (long)sessionsList.size() == sessionsRealmList.size()) {
            int size = sessionsList.size();

            for(i = 0; i < size; ++i) {
                Session sessionsItem = (Session)sessionsList.get(i);
                Session cacheSession = (Session)cache.get(sessionsItem);
                if (cacheSession != null) {
                    sessionsRealmList.set(i, cacheSession);
                } else {
                    sessionsRealmList.set(i, SessionRealmProxy.copyOrUpdate(realm, sessionsItem, true, cache));
                }
            }
        } else {
            // Different sizes, or a null source list, clear the stored list first; a null source
            // therefore leaves it empty.
            sessionsRealmList.clear();
            if (sessionsList != null) {
                for(i = 0; i < sessionsList.size(); ++i) {
                    Session sessionsItem = (Session)sessionsList.get(i);
                    Session cacheSession = (Session)cache.get(sessionsItem);
                    if (cacheSession != null) {
                        sessionsRealmList.add(cacheSession);
                    } else {
                        sessionsRealmList.add(SessionRealmProxy.copyOrUpdate(realm, sessionsItem, true, cache));
                    }
                }
            }
        }

        ((TrackRealmProxyInterface)realmObject).realmSet$badgeSlug(((TrackRealmProxyInterface)newObject).realmGet$badgeSlug());
        // A null source badge clears the link; otherwise the cached copy or a copyOrUpdate result
        // with update true is linked.
        Badge badgeObj = ((TrackRealmProxyInterface)newObject).realmGet$badge();
        if (badgeObj == null) {
            ((TrackRealmProxyInterface)realmObject).realmSet$badge((Badge)null);
        } else {
            Badge cachebadge = (Badge)cache.get(badgeObj);
            if (cachebadge != null) {
                ((TrackRealmProxyInterface)realmObject).realmSet$badge(cachebadge);
            } else {
                ((TrackRealmProxyInterface)realmObject).realmSet$badge(BadgeRealmProxy.copyOrUpdate(realm, badgeObj, true, cache));
            }
        }

        return realmObject;
    }

    /**
     * Linked data is summarized instead of expanded: sessions appear as their count and badge as
     * the literal "Badge" or "null", so printing a Track never walks into its Sessions or Badge
     * fields.
     */
    public String toString() {
        // An invalid object returns a fixed text instead of calling getters that would fail their
        // validity check.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        } else {
            StringBuilder stringBuilder = new StringBuilder("Track = proxy[");
            stringBuilder.append("{id:");
            stringBuilder.append(this.realmGet$id() != null ? this.realmGet$id() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{title:");
            stringBuilder.append(this.realmGet$title() != null ? this.realmGet$title() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{order:");
            stringBuilder.append(this.realmGet$order());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{summary:");
            stringBuilder.append(this.realmGet$summary() != null ? this.realmGet$summary() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{imageURL:");
            stringBuilder.append(this.realmGet$imageURL() != null ? this.realmGet$imageURL() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{iconURL:");
            stringBuilder.append(this.realmGet$iconURL() != null ? this.realmGet$iconURL() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{iconMonoURL:");
            stringBuilder.append(this.realmGet$iconMonoURL() != null ? this.realmGet$iconMonoURL() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{introVideoURL:");
            stringBuilder.append(this.realmGet$introVideoURL() != null ? this.realmGet$introVideoURL() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{introImageURL:");
            stringBuilder.append(this.realmGet$introImageURL() != null ? this.realmGet$introImageURL() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{nextImageURL:");
            stringBuilder.append(this.realmGet$nextImageURL() != null ? this.realmGet$nextImageURL() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{tintColor:");
            stringBuilder.append(this.realmGet$tintColor() != null ? this.realmGet$tintColor() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{slugId:");
            stringBuilder.append(this.realmGet$slugId() != null ? this.realmGet$slugId() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{sessions:");
            stringBuilder.append("RealmList<Session>[").append(this.realmGet$sessions().size()).append("]");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{badgeSlug:");
            stringBuilder.append(this.realmGet$badgeSlug() != null ? this.realmGet$badgeSlug() : "null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{badge:");
            stringBuilder.append(this.realmGet$badge() != null ? "Badge" : "null");
            stringBuilder.append("}");
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }

    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Combines the realm file path, table name and row index, the same three values equals
     * compares, so two proxies for one row hash alike. The row index is folded to 32 bits by XOR
     * with its upper half; for row 5 that contributes 5.
     */
    public int hashCode() {
        String realmName = ((ProxyState)this.proxyState).getRealm$realm().getPath();
        String tableName = ((ProxyState)this.proxyState).getRow$realm().getTable().getName();
        long rowIndex = ((ProxyState)this.proxyState).getRow$realm().getIndex();
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
        return result;
    }

    /**
     * Two proxies are equal when they are of the same class and point at the same file path, table
     * name and row index, so separate proxy instances for one row compare equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            TrackRealmProxy aTrack = (TrackRealmProxy)o;
            String path = ((ProxyState)this.proxyState).getRealm$realm().getPath();
            String otherPath = ((ProxyState)aTrack.proxyState).getRealm$realm().getPath();
            if (path != null) {
                if (!path.equals(otherPath)) {
                    return false;
                }
            } else if (otherPath != null) {
                return false;
            }

            String tableName = ((ProxyState)this.proxyState).getRow$realm().getTable().getName();
            String otherTableName = ((ProxyState)aTrack.proxyState).getRow$realm().getTable().getName();
            if (tableName != null) {
                if (!tableName.equals(otherTableName)) {
                    return false;
                }
            } else if (otherTableName != null) {
                return false;
            }

            // With path and table already matched, the row index alone decides equality.
            return ((ProxyState)this.proxyState).getRow$realm().getIndex() == ((ProxyState)aTrack.proxyState).getRow$realm().getIndex();
        } else {
            return false;
        }
    }

    static {
        // The names are listed in the same order as the TrackColumnInfo indices and the schema
        // builder's properties.
        List<String> fieldNames = new ArrayList<String>(15);
        fieldNames.add("id");
        fieldNames.add("title");
        fieldNames.add("order");
        fieldNames.add("summary");
        fieldNames.add("imageURL");
        fieldNames.add("iconURL");
        fieldNames.add("iconMonoURL");
        fieldNames.add("introVideoURL");
        fieldNames.add("introImageURL");
        fieldNames.add("nextImageURL");
        fieldNames.add("tintColor");
        fieldNames.add("slugId");
        fieldNames.add("sessions");
        fieldNames.add("badgeSlug");
        fieldNames.add("badge");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
        // FIELD_NAMES is assigned before the schema info is built; both are set once when the
        // class is initialized and shared by every caller.
        expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    }
}
