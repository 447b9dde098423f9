/*
 * Hands the expired-users screen two service calls, reloading the chat list from the messaging
 * service and deleting the request through the request service, each returned as the service's own
 * reactive stream without change.
 */
package com.solvovia.lover.ui._main.users.expired

import io.privivex.kit.businesslogic.database.model.Chat_DB
import io.privivex.kit.businesslogic.services.MessagingService
import io.privivex.kit.businesslogic.services.RequestService
import javax.inject.Inject
import rx.Completable
import rx.Observable

open class ExpiredInteractor @Inject constructor(
        private val messagingService: MessagingService,
        private val requestService: RequestService) {

    fun refreshChats(): Observable<List<Chat_DB>> = messagingService.getChats()

    fun removeRequest(): Completable = requestService.deleteRequest()
}
