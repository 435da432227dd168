/*
 * Provides create, read, update and delete endpoints for terminal positions under
 * /dmp/terminalPosition, each a thin call into TerminalPositionService. A BaseException from the
 * service becomes an error result carrying its message; other exceptions are not caught here.
 * Lookup and delete take positionId as an optional request parameter, so a missing id reaches the
 * service as null.
 */
package com.ai.bss.terminal.controller;

import com.ai.abc.exception.BaseException;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.terminal.model.TerminalPosition;
import com.ai.bss.terminal.service.TerminalPositionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 终端点位管理controller
 */
@RestController
@RequestMapping("/dmp/terminalPosition")
public class TerminalPositionController {

    @Autowired
    TerminalPositionService terminalPositionService;

    /**
     * 通过id删除终端点位信息
     * @param positionId 点位id（主键）
     * @return
     */
    @DeleteMapping("/deletePositionInfo")
    public ResponseResult deletePositionInfo(@RequestParam(required = false) Long positionId) {
        // Mapped to HTTP DELETE, with the id sent as a query parameter rather than in a body.
        try {
            terminalPositionService.deleteTerminalPosition(positionId);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
        return ResponseResult.sucess();
    }

    /**
     * 查询终端点位信息
     * @param positionId
     * @return
     */
    @GetMapping("/queryPositionInfo")
    public ResponseResult<TerminalPosition> queryPositionInfo(@RequestParam(required = false) Long positionId) {
        // Left unassigned at declaration; the catch branch returns, so the compiler can prove it
        // is set before the success return.
        TerminalPosition terminalPosition;
        try {
            // Only the service result or an error is ever returned.
            terminalPosition = terminalPositionService.findByPositionId(positionId);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
        return ResponseResult.sucess(terminalPosition);
    }

    /**
     * 修改终端点位信息
     * @param terminalPosition
     * @return
     */
    @PostMapping("/modifyPositionInfo")
    public ResponseResult modifyPositionInfo(@RequestBody TerminalPosition terminalPosition) {
        try {
            // The whole position from the JSON body is handed over; which fields are required is
            // decided by the service.
            terminalPositionService.updateByTerminalPosition(terminalPosition);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
        return ResponseResult.sucess();
    }

    /**
     * 新增终端点位信息
     * @param terminalPosition
     * @return
     */
    @PostMapping("/addPositionInfo")
    public ResponseResult addPositionInfo(@RequestBody TerminalPosition terminalPosition){
        try {
            // Adds through the service's web entry point, saveTerminalPositionByWeb, rather than a
            // generic save.
            terminalPositionService.saveTerminalPositionByWeb(terminalPosition);
        } catch (BaseException e) {
            return ResponseResult.error(e.getMessage());
        }
        return ResponseResult.sucess();
    }
}
