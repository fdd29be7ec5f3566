package jni;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import parser.iStructsizes;

/**
 * The table shared by the controller and the MA9 driver: a memory-mapped file of fixed size in
 * java.io.tmpdir, so both processes read and write the same bytes with no native library. Either
 * side may come first, so both create the file; the flag only names the side (true: the driver).
 */
public class ISharedMemory implements iStructsizes {
	private static final String FILE_NAME = "MA9SharedTable.mem";

	/**
	 * The table the structures of parser.SharePublicTable are written to and read from.
	 */
	public static ISharedMemory current;

	public final MappedByteBuffer buffer;

	public ISharedMemory(boolean driver) {
		File file = new File(System.getProperty("java.io.tmpdir"), FILE_NAME);
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			// Mapping READ_WRITE extends a shorter file to TABLE_SIZE bytes, and the mapping stays
			// valid after the file is closed.
			buffer = f.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, TABLE_SIZE);
		} catch (IOException e) {
			throw new IllegalStateException("cannot map " + file, e);
		}
		// The latest instance becomes the one every structure reads and writes.
		current = this;
	}
}
