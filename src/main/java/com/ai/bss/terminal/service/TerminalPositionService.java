/*
 * Declares saving, deleting, finding and updating of terminal positions. A position is saved
 * either from a customer id and terminal serial number, or from a whole TerminalPosition object.
 * Every method may throw BaseException.
 */
package com.ai.bss.terminal.service;

import com.ai.abc.exception.BaseException;
import com.ai.bss.terminal.model.TerminalPosition;

public interface TerminalPositionService {

    //终端和位置保存
    public void saveTerminalPosition(Long customerId,String terminalSN)throws BaseException;

    //终端和位置删除
    public void deleteTerminalPosition(Long positionId)throws BaseException;

    //通过id查找位置对象
    public TerminalPosition findByPositionId(Long positionId)throws BaseException;

    public void updateByTerminalPosition(TerminalPosition terminalPosition)throws BaseException;

    public void saveTerminalPositionByWeb(TerminalPosition terminalPosition)throws BaseException;

}
