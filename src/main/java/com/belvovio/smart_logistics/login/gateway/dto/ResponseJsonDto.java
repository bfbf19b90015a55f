package com.belvovio.smart_logistics.login.gateway.dto;

/**
 * Data type for parsing an error body; only the envelope's error fields are read, so it has no
 * fields of its own.
 */
public class ResponseJsonDto {
}
