package com.cysara.model.response.order;

import java.io.Serializable;

/**
 * The "error" object of a view-order reply; callers only test it for null (null means success).
 */
public class ErrorModel implements Serializable {
}
