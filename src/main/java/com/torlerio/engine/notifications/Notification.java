/*
 * Holds one local notification and converts it to and from the binary records that
 * NotificationStorage keeps in its file. write and the stream constructor use the same fixed field
 * order, so they must change together. mTime and mSkip are mutable because the receiver moves the
 * time forward and clears the skip flag.
 */
package com.torlerio.engine.notifications;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Notification {

	public final int mId;
	public long mTime;
	public final long mRepeatInterval;
	public boolean mSkip;
	public final String mTitle;
	public final String mText;
	public final String mIconUri;
	public final String mSoundUri;
	public final byte[] mExtra;

	public Notification(int id, long time, long repeatInterval, boolean skip, String title, String text,
			String iconUri, String soundUri, byte[] extra) {

		mId = id;
		mTime = time;
		mRepeatInterval = repeatInterval;
		mSkip = skip;
		mTitle = title;
		mText = text;
		mIconUri = iconUri;
		mSoundUri = soundUri;
		mExtra = extra;

	}

	/**
	 * Reads the fields in write's order. A stored extra length of zero or less gives a null
	 * mExtra, so an empty array comes back as null.
	 */
	public Notification(DataInputStream stream) throws IOException {

		mId = stream.readInt();
		mTime = stream.readLong();
		mRepeatInterval = stream.readLong();
		mSkip = stream.readBoolean();
		mTitle = stream.readUTF();
		mText = stream.readUTF();
		mIconUri = stream.readUTF();
		mSoundUri = stream.readUTF();
		int extraLen = stream.readInt();
		if (extraLen > 0) {
			mExtra = new byte[extraLen];
			stream.read(mExtra);
		} else {
			mExtra = null;
		}

	}

	/**
	 * writeUTF throws NullPointerException on a null string, so every string field must be set.
	 * Each string must encode to at most 65535 bytes.
	 */
	public void write(DataOutputStream stream) throws IOException {

		stream.writeInt(mId);
		stream.writeLong(mTime);
		stream.writeLong(mRepeatInterval);
		stream.writeBoolean(mSkip);
		stream.writeUTF(mTitle);
		stream.writeUTF(mText);
		stream.writeUTF(mIconUri);
		stream.writeUTF(mSoundUri);
		// Null and empty extras are both written as length 0.
		if (mExtra == null || mExtra.length == 0) {
			stream.writeInt(0);
		} else {
			stream.writeInt(mExtra.length);
			stream.write(mExtra);
		}

	}

}
