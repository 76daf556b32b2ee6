package csm.policy.enforce;

/**
 * PIM对应的Enforce类型，沿用ObligEnforce的执行逻辑
 * */
public class PIMEnforce extends ObligEnforce {
}
