package com.draritra.mender.module.login.bean;

import java.io.Serializable;

/**
 * An entry of serverInit.homeExtends; the app reads none of its fields.
 */
public class HomeExtendBean implements Serializable {
}
