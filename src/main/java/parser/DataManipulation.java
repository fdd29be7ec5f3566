package parser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Comparator;

import jni.ISharedMemory;

/**
 * Base of every structure of the shared table. A structure lives in its own slot of the table:
 * its header (change counter, valid), then its members in name order. Writing one moves the
 * change counter, and the other process's Parser reads every structure whose counter moved.
 */
public class DataManipulation {

	/**
	 * The first eight bytes of a slot: the counter at offset, valid at offset + 4, members from
	 * offset + 8.
	 */
	public static class Header {
		public int changeCounter;
		public int valid;
	}

	/**
	 * A setting changed and the driver has not saved it yet.
	 */
	public static boolean dirty = false;

	/**
	 * Start-up: saves do not make the table dirty. Main clears it once it runs.
	 */
	public static boolean initmode = true;

	public Header header = new Header();

	/**
	 * Where the slot starts; SharePublicTable sets it.
	 */
	public int offset;

	public void save() {
		transparentSave();
		if (!initmode)
			dirty = true;
	}

	/**
	 * Writes and moves the counter without making the table dirty.
	 */
	public void transparentSave() {
		write(true);
	}

	/**
	 * Writes without moving the counter, so the other side reads it with the next move.
	 */
	public void saveit() {
		write(false);
	}

	public void activate() {
		header.valid = 1;
		transparentSave();
	}

	public void deactivate() {
		header.valid = 0;
		transparentSave();
	}

	private void write(boolean move) {
		if (ISharedMemory.current == null)
			return;
		ByteBuffer b = ISharedMemory.current.buffer;
		// io moves the buffer's one shared position, so every read and write holds the buffer's
		// lock.
		synchronized (b) {
			// The counter is taken from the table, not from header, so the number only grows: 7 in
			// the table becomes 8.
			if (move)
				header.changeCounter = b.getInt(offset) + 1;
			b.position(offset + 8);
			io(b, this, true);
			b.putInt(offset + 4, header.valid);
			// The counter goes last, so the other side never sees it move before the data.
			b.putInt(offset, header.changeCounter);
		}
	}

	/**
	 * Reads the structure if the other side moved its counter; true when it did.
	 */
	boolean load() {
		if (ISharedMemory.current == null)
			return false;
		ByteBuffer b = ISharedMemory.current.buffer;
		synchronized (b) {
			int counter = b.getInt(offset);
			// An unchanged counter, including one this side just wrote, means there is nothing new
			// to read.
			if (counter == header.changeCounter)
				return false;
			b.position(offset + 8);
			io(b, this, false);
			header.valid = b.getInt(offset + 4);
			header.changeCounter = counter;
			return true;
		}
	}

	/**
	 * Writes or reads every member of o at the buffer's position: numbers, booleans, strings,
	 * arrays and the members of member objects (settables, queue entries), in name order.
	 */
	private static void io(ByteBuffer b, Object o, boolean write) {
		try {
			// Subclass members come before superclass ones; header and offset, declared here, are
			// never written.
			for (Class<?> c = o.getClass(); c != DataManipulation.class && c != Object.class; c = c.getSuperclass()) {
				Field[] fields = c.getDeclaredFields();
				Arrays.sort(fields, Comparator.comparing(Field::getName));
				for (Field f : fields) {
					// A settable's owner is transient, so io does not walk back into the
					// structure.
					if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic())
						continue;
					f.setAccessible(true);
					Class<?> t = f.getType();
					if (t == int.class) {
						if (write) b.putInt(f.getInt(o)); else f.setInt(o, b.getInt());
					} else if (t == float.class) {
						if (write) b.putFloat(f.getFloat(o)); else f.setFloat(o, b.getFloat());
					} else if (t == boolean.class) {
						if (write) b.put((byte) (f.getBoolean(o) ? 1 : 0)); else f.setBoolean(o, b.get() != 0);
					} else if (t == float[].class) {
						float[] a = (float[]) f.get(o);
						for (int i = 0; i < a.length; i++)
							if (write) b.putFloat(a[i]); else a[i] = b.getFloat();
					} else if (t == String[].class) {
						String[] a = (String[]) f.get(o);
						for (int i = 0; i < a.length; i++)
							a[i] = string(b, a[i], write);
					} else if (t.isArray()) {
						for (Object e : (Object[]) f.get(o))
							io(b, e, write);
					} else {
						io(b, f.get(o), write);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A string is its length and up to 64 chars; none is written as "".
	 */
	private static String string(ByteBuffer b, String s, boolean write) {
		if (!write) {
			char[] chars = new char[b.getShort()];
			for (int i = 0; i < chars.length; i++)
				chars[i] = b.getChar();
			return new String(chars);
		}
		// A string takes 2 + 2 × length bytes, at most 130; e.g. "abc" takes 8.
		String text = s == null ? "" : s.length() > 64 ? s.substring(0, 64) : s;
		b.putShort((short) text.length());
		for (int i = 0; i < text.length(); i++)
			b.putChar(text.charAt(i));
		// The caller's string is returned whole, so a write never shortens the value held in
		// memory.
		return s;
	}
}
