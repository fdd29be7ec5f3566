package parser;

/**
 * Layout of the shared table: every structure of SharePublicTable.m has a slot of STRUCT_SIZE
 * bytes, starting with its header (change counter, then valid).
 */
public interface iStructsizes {
	int STRUCT_SIZE = 8192;
	int STRUCT_COUNT = 48;
	/**
	 * 8192 × 48 = 393216 bytes, the size of the mapped file.
	 */
	int TABLE_SIZE = STRUCT_SIZE * STRUCT_COUNT;
}
