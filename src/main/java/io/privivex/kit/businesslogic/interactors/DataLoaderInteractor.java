/*
 * Interactor that holds the sdk client and passes the analytics manager up to BaseInteractor.
 */
package io.privivex.kit.businesslogic.interactors;

import io.privivex.kit.businesslogic.util.analytics.AnalyticsManager;
import io.privivex.model.dto.Photo;
import io.privivex.sdk.PriviVex;

import javax.inject.Inject;

import rx.functions.Action2;

public class DataLoaderInteractor extends BaseInteractor {
    private PriviVex priviVex;
    /**
     * Default callback for a loaded photo, taking a chat id and the photo; it does nothing.
     */
    private Action2<String, Photo> onPhotoLoaded = (chatId, photo) -> {
    };

    @Inject
    public DataLoaderInteractor( PriviVex priviVex,
                                 AnalyticsManager analyticsManager) {
        super(analyticsManager);
        this.priviVex = priviVex;
    }
}
