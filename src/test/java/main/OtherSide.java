package main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jni.ISharedMemory;

import parser.DataManipulation;
import parser.Parser;
import parser.SharePublicTable;

/**
 * Another process on the shared table, as the driver is. A test starts it in its own JVM on the
 * test's java.io.tmpdir; it answers one command a line on standard input with one line:
 * "get path", "set path value", "activate s", "await s" (wait until the controller activated
 * s, then deactivate it), "beat" / "quiet" (move the heart beat or not). A path is a structure
 * of SharePublicTable.m and its members, e.g. edge.Left or pointer.Enable.1.
 */
public class OtherSide {
	/**
	 * Volatile because the main thread sets it and the beat thread reads it.
	 */
	static volatile boolean beating;

	public static void main(String[] args) throws Exception {
		// The memory is opened before the Parser is created, in the same order the other processes
		// here use.
		new ISharedMemory(true);
		new Parser();
		Thread beat = new Thread(() -> {
			while (true) {
				if (beating)
					SharePublicTable.m.heartBeat.transparentSave();
				sleep(200);
			}
		});
		// A daemon, so the process ends once standard input closes and the read loop returns.
		beat.setDaemon(true);
		beat.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			// At most three parts, so a set value may hold spaces: "set choiceNames.choice.2
			// Hidden Pointer" keeps "Hidden Pointer" whole.
			String[] w = line.split(" ", 3);
			// Every command answers exactly one line, so the caller reads one reply per call. Any
			// word not listed above stops the beat.
			String answer = "ok";
			if (w[0].equals("get"))
				answer = String.valueOf(value(w[1]));
			else if (w[0].equals("set"))
				set(w[1], w[2]);
			else if (w[0].equals("activate"))
				structure(w[1]).activate();
			else if (w[0].equals("await")) {
				DataManipulation s = structure(w[1]);
				long end = System.currentTimeMillis() + 20000;
				while (s.header.valid != 1 && System.currentTimeMillis() < end)
					sleep(10);
				// After 20 s without an activation the answer is "timeout". The structure is
				// deactivated either way.
				answer = s.header.valid == 1 ? "ok" : "timeout";
				s.deactivate();
			} else
				beating = w[0].equals("beat");
			System.out.println(answer);
		}
	}

	static DataManipulation structure(String name) throws Exception {
		// The name must be a public field of SharePublicTable, the first part of a path.
		return (DataManipulation) SharePublicTable.class.getField(name).get(SharePublicTable.m);
	}

	/**
	 * The object the path names: members by name, array elements by index.
	 */
	static Object member(Object o, String path) throws Exception {
		// "pointer.Enable.1" is field pointer, then field Enable, then element 1 of that array. A
		// part that is not a number fails with NumberFormatException where an array is reached.
		for (String p : path.split("\\."))
			o = o.getClass().isArray() ? Array.get(o, Integer.parseInt(p)) : field(o, p).get(o);
		return o;
	}

	static Field field(Object o, String name) throws Exception {
		Field f = o.getClass().getField(name);
		f.setAccessible(true);
		return f;
	}

	static Object value(String path) throws Exception {
		Object o = member(SharePublicTable.m, path);
		// A Settable is recognised by its class name and unwrapped with getValue. Anything else,
		// such as header.valid, is returned as it is.
		return o.getClass().getName().contains("Settable") ? o.getClass().getMethod("getValue").invoke(o) : o;
	}

	static void set(String path, String text) throws Exception {
		// The path needs a dot. Without one, lastIndexOf gives -1 and substring throws.
		int dot = path.lastIndexOf('.');
		Object holder = member(SharePublicTable.m, path.substring(0, dot));
		String name = path.substring(dot + 1);
		Object old = holder.getClass().isArray() ? Array.get(holder, Integer.parseInt(name)) : field(holder, name).get(holder);
		// A Settable is set through setValue, with the value parsed to the type that its getValue
		// returns.
		if (old != null && old.getClass().getName().contains("Settable")) {
			Method get = old.getClass().getMethod("getValue");
			old.getClass().getMethod("setValue", get.getReturnType()).invoke(old, parse(get.getReturnType(), text));
		} else if (holder.getClass().isArray())
			Array.set(holder, Integer.parseInt(name), text);
		else
			field(holder, name).set(holder, parse(field(holder, name).getType(), text));
		// The whole top-level structure, the part before the first dot, is written back.
		structure(path.substring(0, path.indexOf('.'))).transparentSave();
	}

	/**
	 * Only int, float and boolean are parsed. Any other type gets the string, which a field or
	 * setter of another type refuses with IllegalArgumentException.
	 */
	static Object parse(Class<?> type, String text) {
		if (type == int.class)
			return Integer.parseInt(text);
		if (type == float.class)
			return Float.parseFloat(text);
		if (type == boolean.class)
			return Boolean.parseBoolean(text);
		return text;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Unchecked, so the beat thread's lambda needs no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
