/*
 * Declares no fields, so Moshi writes an instance as an empty JSON object.
 */
package com.obrelin.obrelin.data.entity;

public class SendClipWrapperDto {
}
