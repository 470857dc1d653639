/*
 * Retrofit endpoint posting the request list as a JSON body and emitting the response list once.
 */
package com.talrolin.api.validate_ticket

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface ValidateTicketService {
    @POST("CallBroker.ashx")
    fun validate(@Body data: List<ValidateTicketDTO>): Single<List<ValidateTicketResponseDTO>>
}
