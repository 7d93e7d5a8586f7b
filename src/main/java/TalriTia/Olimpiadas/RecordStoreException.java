/*
 * Checked exception that only passes its message string to Exception.
 */
package TalriTia.Olimpiadas;

public class RecordStoreException extends Exception {
    public RecordStoreException (String error) {
        super (error);
    }
}
