/*
 * Lazily creates one CABLibrarySingleton that holds one CABLibraryFacade, so every caller shares
 * the same facade.
 */
package drarelia.at.cablibrary.singletons;

import drarelia.at.cablibrary.CABLibraryFacade;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;

/**
 * Holds the one facade of the CAB library.
 */
public class CABLibrarySingleton {

    private static CABLibrarySingleton instance;

    private final ICABLibraryFacade facade = new CABLibraryFacade();

    /**
     * synchronized so that two first calls on different threads cannot create two instances.
     */
    public static synchronized CABLibrarySingleton getInstance() {
        if (instance == null) {
            instance = new CABLibrarySingleton();
        }
        return instance;
    }

    public ICABLibraryFacade getFacade() {
        return facade;
    }
}
