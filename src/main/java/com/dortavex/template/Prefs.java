/*
 * Stores string settings as records in one RecordStore, each record holding the key and then the
 * value as two writeUTF strings. Both get and put find a key's record with find, a linear scan,
 * and open and close the store around every call. Both are synchronized on the class, so one put's
 * find-then-add cannot interleave with another's and add a second record for the same key. Any
 * exception is swallowed: get then answers "", and put reports nothing.
 */
package com.dortavex.template;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Key/value settings of the game, one record a key in one RecordStore.
 */
public final class Prefs {

	private static final String storeName = "HitTheBeaversPrefs";

	/**
	 * @return the value stored under key, or "" when there is none.
	 */
	public static synchronized String get(String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			try {
				int id = find(store, key);
				if (id != -1) {
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
					// Skips the key, which find has already matched.
					in.readUTF();
					return in.readUTF();
				}
			} finally {
				// Runs before the return above takes effect, so the store is closed on every path.
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
		// Reached both when the key is absent and when a step threw, so callers cannot tell either
		// apart from a stored empty value.
		return "";
	}

	public static synchronized void put(String key, String value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(key);
			out.writeUTF(value);
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			try {
				int id = find(store, key);
				if (id != -1) {
					// Overwrites in place, so a key keeps a single record.
					store.setRecord(id, record, 0, record.length);
				} else {
					store.addRecord(record, 0, record.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

	private static int find(RecordStore store, String key) throws Exception {
		// Without a filter or comparator the order is unspecified, and the first record whose key
		// matches wins.
		RecordEnumeration records = store.enumerateRecords(null, null, false);
		try {
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				if (key.equals(in.readUTF())) {
					return id;
				}
			}
		} finally {
			// Releases the enumeration even when the loop returns early.
			records.destroy();
		}
		// RMS record ids start at 1, so -1 cannot be a real id.
		return -1;
	}
}
