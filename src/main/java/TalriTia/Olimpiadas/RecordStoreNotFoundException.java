/*
 * Subclass of RecordStoreException, so a handler for the parent also catches it.
 */
package TalriTia.Olimpiadas;

public class RecordStoreNotFoundException extends RecordStoreException {
    public RecordStoreNotFoundException(String error) {
        super (error);
    }
}
