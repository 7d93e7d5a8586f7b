/*
 * Declares an empty public class with no fields or methods.
 */
package TalriTia.Olimpiadas;

public class RecordComparator {
}
