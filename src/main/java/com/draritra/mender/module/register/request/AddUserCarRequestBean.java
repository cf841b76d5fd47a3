/*
 * Request body that pairs a UserCarBean with an action id and a user id; the constructor stores
 * both ids through the BaseRequest setters and keeps the car here.
 */
package com.draritra.mender.module.register.request;

import com.draritra.mender.base.wapi.BaseRequest;
import com.draritra.mender.module.pub.bean.UserCarBean;

public class AddUserCarRequestBean extends BaseRequest {
	
	private UserCarBean usercar;
	
	
	
	public AddUserCarRequestBean(int actId, int userId, UserCarBean usercar) {
		super();
		setActId(actId);
		setUserId(userId);
		this.setUsercar(usercar);
	}



	public UserCarBean getUsercar() {
		return usercar;
	}



	public void setUsercar(UserCarBean usercar) {
		this.usercar = usercar;
	}
	
		
}
