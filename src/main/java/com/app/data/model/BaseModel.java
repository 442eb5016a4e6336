package com.app.data.model;

/**
 * Payload of server calls that answer with a status and message only.
 */
public class BaseModel {
}
