/*
 * Keeps one string of saved game progress in a device record store, as a modified-UTF-8 string in
 * record 1, with a cached copy in savedText. The first open fills the cache, writing a default
 * record when the store is empty or holds an empty string. loadState returns the cache, and
 * saveState rewrites record 1 and the cache, opening and closing the store around the write when
 * it is not already open.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class SaveStore {
	private static RecordStore store;
	/**
	 * Set after the first open, so later opens skip reading the store and the cache stays what
	 * loadState returns.
	 */
	private static boolean loaded = false;
	private static String savedText;

	private SaveStore() {
	}

	private static void openStore() {
		try {
			store = RecordStore.openRecordStore("ValentinesHeart_M2", true);
			if (!loaded) {
				if (store.getNumRecords() == 0) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);

					try {
						byte[] data;
						try {
							// default save data written on first run
							savedText = "A@0/B*0~C^0(D)0!E#0%F&0$::::::lv0";
							dos.writeUTF("A@0/B*0~C^0(D)0!E#0%F&0$::::::lv0");
							data = baos.toByteArray();
							dos.close();
						} catch (IOException e) {
							System.out.println(e);
							// Turned into a RecordStoreException so that one handler closes the
							// store for both kinds of failure.
							throw new RecordStoreException();
						}

						// In a newly created store this becomes record 1, the id every later read
						// and write uses.
						store.addRecord(data, 0, data.length);
					} catch (RecordStoreException e) {
						closeStore();
						System.out.println(e);
					}
				} else {
					byte[] record = store.getRecord(1);
					if (record != null) {
						try {
							ByteArrayInputStream bais = new ByteArrayInputStream(record);
							DataInputStream dis = new DataInputStream(bais);
							savedText = dis.readUTF();
							dis.close();
							if (savedText.equals("")) {
								savedText = "A@0/B*0~C^0(D)0!E#0%F&0$::::::lv0";
								// The store is still open here, so saveState writes directly and
								// leaves closing to the caller.
								saveState("A@0/B*0~C^0(D)0!E#0%F&0$::::::lv0");
							}
						} catch (IOException e) {
						}
					}
				}

				loaded = true;
			}
		} catch (RecordStoreException e) {
			System.out.println(e);
		}
	}

	private static void closeStore() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException e) {
			}

			store = null;
		}
	}

	static void saveState(String text) {
		try {
			byte[] data;
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeUTF(text);
				data = baos.toByteArray();
				dos.close();
			} catch (IOException e) {
				throw new RecordStoreException();
			}
			// Opening may also run the first load, and the store is closed again even if the write
			// throws.
			if (store == null) {
				openStore();
				try {
					store.setRecord(1, data, 0, data.length);
				} finally {
					closeStore();
				}
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} catch (RecordStoreException e) {
			System.out.println(e);
		}
		// The cache is updated even when the write failed, so loadState returns the new text for
		// the rest of the run.
		savedText = text;
	}

	static String loadState() {
		if (!loaded) {
			openStore();
			closeStore();
		}

		return savedText;
	}
}
