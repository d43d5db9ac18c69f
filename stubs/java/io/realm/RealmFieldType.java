// Stands in for Realm's io.realm.RealmFieldType: the column types the stand-in stores.
package io.realm;

public enum RealmFieldType {
    STRING
}
