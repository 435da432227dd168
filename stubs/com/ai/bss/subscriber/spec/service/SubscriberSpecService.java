/*
 * Stand-in for the platform's subscriber spec module (com.ai.bss.subscriber.spec).
 * TerminalController injects it and calls nothing on it.
 */
package com.ai.bss.subscriber.spec.service;

import org.springframework.stereotype.Service;

@Service
public class SubscriberSpecService {
}
