/*
 * Declares the single token endpoint as a Retrofit interface: getToken sends the client and
 * refresh credentials as query parameters of a GET, omitting any passed as null, and decodes a
 * TokenDTO.
 */
package com.obrelin.obrelin.data.network.service;

import com.obrelin.obrelin.data.entity.TokenDTO;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SecurityService {

    // Security
    @GET("/api/token")
    Observable<TokenDTO> getToken(@Query("client_id") String clientId,
                                  @Query("client_secret") String clientSecret,
                                  @Query("grant_type") String grantType,
                                  @Query("refresh_token") String refreshToken,
                                  @Query("scope") String scope);

}
