package com.draritra.mender.module.mine.bean;

import java.io.Serializable;

/**
 * Delivery details of a service order; the app reads none of its fields.
 */
public class DeliverBean implements Serializable {
}
