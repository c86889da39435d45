package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Placing an order (amounts from the provider's service prices, the quantities and a coupon),
 * checking that its services are still offered, and marking it paid.
 */
public class OrderRoutes implements StubServer.Routes {

	@Override
	public void register(StubServer s) {
		s.route("/c/v1/order/save", r -> {
			JSONObject user = s.find("users", "id", r.get("cluId"));
			JSONObject finance = s.find("finances", "id", r.get("financeId"));
			if (user == null) {
				return StubServer.fail(300, "请先登录");
			}
			if (finance == null) {
				return StubServer.fail(300, "服务商不存在");
			}
			String fsIds = r.get("fsIds");
			if (fsIds == null || fsIds.trim().isEmpty()) {
				return StubServer.fail(300, "请您选择服务项目");
			}
			double total = 0;
			StringBuilder names = new StringBuilder();
			for (String item : fsIds.split(",")) {
				String[] p = item.split("_");
				JSONObject sv = p.length == 2 ? s.find("services", "id", p[0].trim()) : null;
				int quantity = p.length == 2 ? Integer.parseInt(p[1].trim()) : 0;
				if (sv == null || sv.getIntValue("financeId") != finance.getIntValue("id") || quantity < 1) {
					return StubServer.fail(300, "服务项目有误");
				}
				// a row of type 9 is a price difference taken off the total, as the app shows it
				double amount = sv.getDoubleValue("monthlyPayment") * quantity;
				total += sv.getIntValue("agentType") == 9 ? -amount : amount;
				names.append(names.length() > 0 ? "," : "").append(sv.getString("title"));
			}
			double discount = 0;
			JSONObject coupon = null;
			if (r.get("couponsId") != null) {
				coupon = s.find("coupons", "id", r.get("couponsId"));
				if (coupon == null || coupon.getIntValue("cluId") != user.getIntValue("id") || coupon.getIntValue("stauts") != 0) {
					return StubServer.fail(300, "优惠券不可用");
				}
				discount = Math.min(coupon.getDoubleValue("money"), total);
			}
			int id = s.nextId("orders");
			JSONObject order = new JSONObject(true);
			order.put("id", id);
			order.put("cluId", user.getIntValue("id"));
			order.put("financeId", finance.getIntValue("id"));
			order.put("financeName", finance.getString("name"));
			order.put("serviceName", names.toString());
			order.put("fsIds", fsIds);
			order.put("totalAmount", total);
			order.put("discountAmount", discount);
			order.put("payAmount", total - discount);
			order.put("isPay", 0);
			order.put("stauts", 0);
			order.put("loanStauts", 0);
			order.put("isComments", 0);
			order.put("cancel", 0);
			order.put("interviewTime", r.get("interviewTime"));
			order.put("interviewAddress", r.get("interviewAddress"));
			order.put("time", new Date().getTime());
			// date, the marker 888888, the order's id and one trailing character, as the status page reads it
			order.put("outTradeNo", new SimpleDateFormat("yyyyMMdd").format(new Date()) + "888888" + id + "0");
			order.put("parntOrderId", r.getInt("parntOrderId", 0));
			order.put("couponsId", coupon == null ? 0 : coupon.getIntValue("id"));
			s.table("orders").add(order);
			if (coupon != null) {
				coupon.put("stauts", 1);
				coupon.put("orderId", id);
			}
			JSONArray rows = new JSONArray();
			rows.add(order);
			JSONObject answer = StubServer.list(rows);
			answer.put("message", "下单成功");
			return answer;
		});

		// the order's services are all still offered by its provider
		s.route("/f/v1/finance/checkservice", r -> {
			JSONObject order = s.find("orders", "id", r.get("id"));
			if (order == null || !String.valueOf(order.getIntValue("cluId")).equals(r.get("cluId"))) {
				return StubServer.fail(300, "订单不存在");
			}
			JSONArray rows = new JSONArray();
			for (String item : order.getString("fsIds").split(",")) {
				JSONObject sv = s.find("services", "id", item.split("_")[0].trim());
				if (sv == null || sv.getIntValue("stauts") != 1 || sv.getIntValue("financeId") != order.getIntValue("financeId")) {
					return StubServer.fail(300, "服务“" + (sv == null ? item : sv.getString("title")) + "”已下架，请重新选择");
				}
				rows.add(sv);
			}
			return StubServer.list(rows);
		});

		s.route("/pay/update/orderpay", r -> {
			JSONObject order = s.find("orders", "id", r.get("id"));
			if (order == null || !String.valueOf(order.getIntValue("cluId")).equals(r.get("cluId"))) {
				return StubServer.fail(300, "订单不存在");
			}
			if (order.getIntValue("isPay") == 1) {
				return StubServer.fail(300, "订单已支付");
			}
			order.put("isPay", 1);
			order.put("payType", r.getInt("payType", 1));
			order.put("payTime", new Date().getTime());
			return StubServer.ok("支付成功");
		});
	}
}
