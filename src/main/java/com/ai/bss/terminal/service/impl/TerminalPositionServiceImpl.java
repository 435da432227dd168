/*
 * Keeps terminal position rows in step with the position id stored on each terminal.
 * saveTerminalPosition takes the position from the event found for a customer and serial number,
 * converts it, saves it and points the terminal at the new row. saveTerminalPositionByWeb does the
 * same for a position submitted directly, finding the terminal by resource id. Deleting a position
 * also clears that id from every terminal that held it. Most collaborator calls are wrapped, so a
 * failure is rethrown as a BaseException with a TerminalConsts code and the original exception is
 * dropped.
 */
package com.ai.bss.terminal.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.bss.terminal.constant.TerminalConsts;
import com.ai.bss.terminal.event.model.EventPosition;
import com.ai.bss.terminal.event.model.TerminalEvent;
import com.ai.bss.terminal.event.service.TerminalEventService;
import com.ai.bss.terminal.model.Terminal;
import com.ai.bss.terminal.model.TerminalPosition;
import com.ai.bss.terminal.repository.TerminalPositionRepository;
import com.ai.bss.terminal.service.TerminalPositionService;
import com.ai.bss.terminal.service.TerminalService;
import com.ai.bss.terminal.utils.EventPositionToTerminalPositionUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class TerminalPositionServiceImpl implements TerminalPositionService {

    private static final Logger log = LoggerFactory.getLogger(TerminalPositionServiceImpl.class);
    @Autowired
    TerminalPositionRepository terminalPositionRepository;
    @Autowired
    TerminalEventService terminalEventService;
    @Autowired
    TerminalService terminalService;

    /**
     * Looks up the terminal event for the customer and serial number and applies its position. The
     * converted position is saved as a new row and the terminal is saved pointing at it.
     */
    @Transactional
    @Override
    public void saveTerminalPosition(Long customerId, String terminalSN) throws BaseException {
        // Starts empty; the converter below receives it with the event position, and its return
        // value replaces it.
        TerminalPosition terminalPosition = new TerminalPosition();
        TerminalEvent terminalEvent;
        Terminal terminal;

        //调用TerminalEvent接口
        try {
            terminalEvent = terminalEventService.findTerminalEvent(customerId, terminalSN);
        } catch (Exception e) {
            throw new BaseException(TerminalConsts.FIND_TERMINAL_EVENT_FAILED);
        }

        // A missing event and an event without a position raise different error codes, so the
        // failing step can be told apart.
        if (null == terminalEvent) {
            throw new BaseException(TerminalConsts.TERMINAL_EVENT_NULL);
        } else if (null == terminalEvent.getEventPosition()) {
            throw new BaseException(TerminalConsts.EVENT_POSTION_NULL);
        }

        EventPosition eventPosition = terminalEvent.getEventPosition();
        // Both coordinates must be present; if either is null the event is rejected before
        // anything is converted or written.
        if (eventPosition.getLatitude() == null || eventPosition.getLongitude() == null) {
            throw new BaseException(TerminalConsts.TERMINAL_POSITION_ERROR);
        }

        terminalPosition = EventPositionToTerminalPositionUtil.EventPositionToTerminalPosition(terminalPosition, eventPosition);

        //将terminalPostion保存到数据库中
        try {
            // The terminal is looked up by serial number alone; the customer id is not used here.
            terminal = terminalService.findByTerminalSN(terminalSN);
        } catch (Exception e) {
            throw new BaseException(TerminalConsts.FIND_TERMINAL_FAILED);
        }
        try {
            // The position must be saved before the terminal is updated, because the id set on the
            // terminal is read from the entity that save returns.
            terminalPosition = terminalPositionRepository.save(terminalPosition);
        } catch (Exception e) {
            throw new BaseException(TerminalConsts.SAVE_TERMINAL_POSITION_FAILED);
        }
        terminal.setPositionId(terminalPosition.getPositionId());
        // This save is not wrapped, so its exception reaches the caller unchanged.
        terminalService.saveTerminal(terminal);
    }

    @Transactional
    @Override
    public void deleteTerminalPosition(Long positionId) throws BaseException {
        // Spring's StringUtils.isEmpty(Object) is true only for null or an empty string, so for a
        // Long only a null id is rejected; zero and negative ids pass.
        if (StringUtils.isEmpty(positionId)) {
            throw new BaseException(TerminalConsts.TERMINAL_POSITIONID_NULL);
        }
        try {
            // The row is deleted before references to it are cleared; both steps run inside this
            // one @Transactional method.
            terminalPositionRepository.delete(positionId);
        } catch (Exception e) {
            throw new BaseException(TerminalConsts.DELETE_TERMINAL_POSITION_FAILED);
        }

        //删除设备中的点位ID
        List<Terminal> terminalList;
        try {
            terminalList = terminalService.findByPositionId(positionId);
        } catch (Exception e) {
            throw new BaseException(TerminalConsts.FIND_TERMINAL_FAILED);
        }

        // Each terminal that pointed at the deleted position gets a null positionId and is saved
        // one at a time; the first failed save stops the loop.
        if (terminalList.size() != 0) {
            for (Terminal terminal : terminalList) {
                terminal.setPositionId(null);
                try {
                    terminalService.saveTerminal(terminal);
                } catch (Exception e) {
                    throw new BaseException(TerminalConsts.SAVE_TERMINAL_POSITION_FAILED);
                }
            }
        }
    }

    @Override
    public TerminalPosition findByPositionId(Long positionId) throws BaseException {
        TerminalPosition terminalPosition;
        // Same null-only check as in deleteTerminalPosition.
        if (StringUtils.isEmpty(positionId)) {
            throw new BaseException(TerminalConsts.TERMINAL_POSITIONID_NULL);
        }
        try {
            terminalPosition = terminalPositionRepository.findByPositionId(positionId);
        } catch (Exception e) {
            throw new BaseException(TerminalConsts.FIND_TERMINAL_POSITION_FAILED);
        }
        // A missing row raises an error instead of returning null, so this method never returns
        // null.
        if (StringUtils.isEmpty(terminalPosition)) {
            throw new BaseException(TerminalConsts.FIND_TERMINAL_POSITION_NULL);
        } else {
            return terminalPosition;
        }
    }

    @Override
    public void updateByTerminalPosition(TerminalPosition terminalPosition) throws BaseException {
        TerminalPosition storedPosition;
        if (StringUtils.isEmpty(terminalPosition)) {
            throw new BaseException(TerminalConsts.WEB_TERMINAL_POSITION_NULL);
        }
        // Serves only as an existence check: findByPositionId already throws for a null id or no
        // match, and the stored copy is not merged with the incoming one.
        storedPosition = findByPositionId(terminalPosition.getPositionId());
        if (StringUtils.isEmpty(storedPosition)) {
            throw new BaseException(TerminalConsts.FIND_TERMINAL_POSITION_NULL);
        } else {
            try {
                // The incoming object is written as given, so every field comes from it and not
                // from the stored row, and the change is flushed at once.
                terminalPositionRepository.saveAndFlush(terminalPosition);
            } catch (Exception e) {
                throw new BaseException(TerminalConsts.UPDATE_TERMINAL_POSITION_FAILED);
            }

        }
    }

    @Override
    public void saveTerminalPositionByWeb(TerminalPosition terminalPosition) throws BaseException {
        if (StringUtils.isEmpty(terminalPosition)) {
            throw new BaseException(TerminalConsts.WEB_TERMINAL_POSITION_NULL);
        }

        // Read before the save because the variable is then replaced by the entity that save
        // returns.
        Long resourceId = terminalPosition.getResourceId();
        try {
            terminalPosition = terminalPositionRepository.save(terminalPosition);
        } catch (Exception e) {
            throw new BaseException(TerminalConsts.SAVE_TERMINAL_POSITION_FAILED);
        }

        //保存完设备点位，将点位ID保存至设备
        Terminal terminal;
        try {
            terminal = terminalService.findTerminalByResoureId(resourceId);
        } catch (Exception e) {
            throw new BaseException(TerminalConsts.FIND_TERMINAL_FAILED);
        }
        // When no terminal has this resource id, the position stays saved and no terminal points
        // at it.
        if (!StringUtils.isEmpty(terminal)) {
            terminal.setPositionId(terminalPosition.getPositionId());
            try {
                terminalService.saveTerminal(terminal);
            } catch (Exception e) {
                throw new BaseException(TerminalConsts.SAVE_TERMINAL_FAILED);
            }
        }
    }
}
