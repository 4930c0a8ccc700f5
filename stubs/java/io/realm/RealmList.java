// Stand-in for Realm (not the real library): a list field of a model, stored inside its parent row.
package io.realm;

import java.util.ArrayList;

/**
 * A plain ArrayList here, never a managed, live list as Realm's can be.
 */
public class RealmList<E> extends ArrayList<E> {
}
