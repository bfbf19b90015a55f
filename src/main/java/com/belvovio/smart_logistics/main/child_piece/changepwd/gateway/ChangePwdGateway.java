/*
 * Declares the one operation that submits a new password and returns its outcome.
 */
package com.belvovio.smart_logistics.main.child_piece.changepwd.gateway;

import com.belvovio.smart_logistics.main.child_piece.changepwd.interactor.ChangePwdResponse;

public interface ChangePwdGateway {
    ChangePwdResponse changePwd(String newPwd);
}
